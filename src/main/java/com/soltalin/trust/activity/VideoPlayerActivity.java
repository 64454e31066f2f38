/*
 * Plays the URI given in the "viewPath" extra in a landscape VideoView with standard media
 * controls, keeps the screen on while playing, and closes itself when playback completes or fails.
 */
package com.soltalin.trust.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.soltalin.trust.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_video_player)
public class VideoPlayerActivity extends Activity implements MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener {

	@ViewInject(R.id.video_view)
	private VideoView myVideo;
	private MediaController mMediaController;
	private String viewPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video_player);
		// Injection fills myVideo, so it has to run before any of the VideoView calls below.
		x.view().inject(this);
		viewPath = getIntent().getStringExtra("viewPath");
		mMediaController = new MediaController(this);
		myVideo.setMediaController(mMediaController);
		myVideo.setVideoURI(Uri.parse(viewPath));
		myVideo.setOnCompletionListener(this); // 设置视频播放监听
		myVideo.setOnErrorListener(this); // 设置播放错误监听
		// VideoView begins actual playback once the media is prepared, so calling start right
		// after setting the URI is enough.
		myVideo.start();

		myVideo.requestFocus();

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// On any playback error the user gets a short toast and the screen closes.
		Toast.makeText(this, "播放错误", Toast.LENGTH_SHORT).show();
		finish();
		return false;
	}
}
