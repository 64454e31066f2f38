/*
 * Robolectric tests for two video screens: the demonstration screen, reached from the main
 * screen's demonstration entry, and the player screen, started with a "viewPath" extra. Each test
 * stands in for the media player by calling the listeners that ShadowVideoView captured from the
 * activity (prepared, completion, error). It then checks views, the progress dialog, toasts and
 * whether the activity is finishing. demo() and openPlayer() build the starting states that the
 * tests share.
 */
package com.soltalin.trust;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.soltalin.trust.activity.DemonstrationActivity;
import com.soltalin.trust.activity.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

	/**
	 * Logs in, opens MainActivity1, taps the demonstration entry, takes the activity it started
	 * and destroys the main one. It then presses play, so the returned screen has playback started
	 * and its progress dialog showing.
	 */
	static DemonstrationActivity demo() throws Exception {
		TestSupport.loggedIn();
		ActivityController<MainActivity1> m = Robolectric.buildActivity(MainActivity1.class).setup();
		MainScreenTest.click(m.get(), R.id.main_left_lin_demonstration);
		DemonstrationActivity d = TestSupport.next(m.get());
		m.destroy();
		TestSupport.click(d.findViewById(R.id.iv_play)); // 不跑主线程: 0.5 秒后的检查按 ShadowVideoView 的 isPlaying 收起进度
		return d;
	}

	static VideoPlayerActivity openPlayer() {
		// The path travels only through the "viewPath" extra; player() expects the VideoView to
		// receive this exact string.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("viewPath", "/sdcard/v1.mp4");
		return Robolectric.buildActivity(VideoPlayerActivity.class, i).setup().get();
	}

	@Test
	public void demonstration() throws Exception {
		DemonstrationActivity d = demo();
		assertEquals(View.GONE, d.findViewById(R.id.iv_play).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.iv_fengmian).getVisibility());
		ShadowVideoView v = shadowOf((VideoView) d.findViewById(R.id.vv_VideoView));
		// The expected address is the "trust.server" system property followed by the demonstration
		// video path.
		assertEquals(System.getProperty("trust.server") + "filetowebapp/video/2016/7/demo_video - 副本.mp4", v.getVideoURIString());
		assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The shadow only records the listener, so the test fires onPrepared itself; the progress
		// dialog must close in response.
		v.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertFalse(progress.isShowing());
		MainScreenTest.click(d, R.id.iv_back);
		assertTrue(d.isFinishing());
	}

	@Test
	public void player() {
		VideoPlayerActivity p = openPlayer();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, p.getRequestedOrientation());
		ShadowVideoView v = shadowOf((VideoView) p.findViewById(R.id.video_view));
		assertEquals("/sdcard/v1.mp4", v.getVideoURIString());
		assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
		// Reaching the end of the clip alone finishes the player.
		v.getOnCompletionListener().onCompletion(new MediaPlayer());
		assertTrue(p.isFinishing());
	}

	@Test
	public void playErrors() throws Exception {
		DemonstrationActivity d = demo();
		// An error on the demonstration screen shows its toast, closes the progress, brings back
		// the play button and keeps the activity open.
		shadowOf((VideoView) d.findViewById(R.id.vv_VideoView)).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
		assertEquals("播放视频出错!", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress closes
		assertEquals(View.VISIBLE, d.findViewById(R.id.iv_play).getVisibility());
		assertFalse(d.isFinishing());
		// The same error on the player screen gives a different toast and finishes the activity.
		VideoPlayerActivity p = openPlayer();
		shadowOf((VideoView) p.findViewById(R.id.video_view)).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
		assertEquals("播放错误", ShadowToast.getTextOfLatestToast());
		assertTrue(p.isFinishing());
	}
}
