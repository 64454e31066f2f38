/*
 * Plays a demo video streamed from the server in a VideoView that sits behind a cover image and a
 * play button. The shared progress indicator shows while the stream buffers. Tapping play hides
 * the cover, sets up the player with the demo URL and starts it. Completion resets the player and
 * brings the cover back; an error shows a toast and the play button.
 */
package com.soltalin.trust.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.soltalin.trust.BaseActivity;
import com.soltalin.trust.R;
import com.soltalin.trust.http.AHttpClient;
import com.soltalin.trust.utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_demonstration)
public class DemonstrationActivity extends BaseActivity {

    @ViewInject(R.id.vv_VideoView)
    private VideoView myVideo;

    @ViewInject(R.id.iv_fengmian)
    private ImageView iv_fengmian;

    @ViewInject(R.id.iv_back)
    private ImageView iv_back;

    @ViewInject(R.id.iv_play)
    private ImageView iv_play;

    @Override
    @SuppressLint("NewApi")
    protected void initData() {
        // Buffering start shows the progress indicator; buffering end hides it only if the player
        // is actually playing. Returning true marks every info event as handled here.
        myVideo.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {

                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {//开始缓冲
                    showProgress();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {//结束缓冲
                    if (mp.isPlaying())
                        dismissProgress();
                }
                return true;
            }
        });
        // Preparation finishing hides the indicator that the play handler showed when it set up
        // the stream.
        myVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

              dismissProgress();
            }
        });

    }


    @Event({
            R.id.iv_back,
            R.id.iv_play
    })
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play:

                // The button's selected state gates the start; a tap while it is selected does
                // nothing.
                if (!iv_play.isSelected()) {
                    iv_play.setVisibility(View.GONE);
                    iv_fengmian.setVisibility(View.GONE);
                    // The fixed demo path is appended to the server base URL from AHttpClient.
                    initVideoView(AHttpClient.HTTP_URL + "filetowebapp/video/2016/7/demo_video - 副本.mp4");
                    showProgress();

                    // A single check 500 ms after starting makes the indicator match the player:
                    // shown if it is not yet playing, hidden if it is.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!myVideo.isPlaying()) {//如果没在播放
                                showProgress();
                            } else {
                                dismissProgress();
                            }
                        }
                    }, 500);

                }

                break;
        }
    }

    /**
     * Runs the delayed playback check; onError clears every pending callback on it.
     */
    Handler handler = new Handler();

    private void initVideoView(String path) {
        MediaController controller = new MediaController(this);
        myVideo.setMediaController(controller);
        myVideo.setVideoURI(Uri.parse(path));
        // At the end of playback the cover and play button return. The MediaPlayer is detached
        // from the surface, reset, then reattached to the VideoView's holder so the view can show
        // the video again.
        myVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                iv_play.setVisibility(View.VISIBLE);
                iv_fengmian.setVisibility(View.VISIBLE);
                mp.setDisplay(null);
                mp.reset();
                mp.setDisplay(myVideo.getHolder());
            }
        });
        // The pending delayed check is removed so it cannot show the indicator again after the
        // error. Returning false lets VideoView run its own default error handling as well.
        myVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtils.showShort(DemonstrationActivity.this, "播放视频出错!");
                iv_play.setVisibility(View.VISIBLE);
                handler.removeCallbacksAndMessages(null);
                dismissProgress();
                return false;
            }
        });

        myVideo.start();
        myVideo.requestFocus();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback releases the player when the activity is destroyed; the null check covers a
        // view that was never injected.
        if (myVideo != null)
            myVideo.stopPlayback();
    }
}
