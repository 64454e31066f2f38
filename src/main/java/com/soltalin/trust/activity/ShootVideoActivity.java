/*
 * Records a contract video with a custom camera view, or lets the user pick a local video instead,
 * and hands the contract bean with the chosen path on to ShootCompletionActivity. The shoot button
 * tracks recording through its selected state. A finished recording, whether the user stops it or
 * the recorder's listener reports it, reaches finishActivity through the Handler. isFinish is
 * cleared when instance state is saved and set again on resume, so a finish handled between those
 * two points closes this screen without opening the next one.
 */
package com.soltalin.trust.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.soltalin.trust.BaseActivity;
import com.soltalin.trust.R;
import com.soltalin.trust.db.ContractBean;
import com.soltalin.trust.view.MovieRecorderView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_shoot_video)
public class ShootVideoActivity extends BaseActivity {
    private boolean isFinish = true;
    private boolean isShoot = false;
    @ViewInject(R.id.movieRecorderView)
    private MovieRecorderView mRecorderView;
    @ViewInject(R.id.shoot_button)
    private ImageView mShootBtn;
    /**
     * Request code for VideoScanActivity; onActivityResult acts only on this code.
     */
    private static int BENDI_VIDEO_CODE = 1;
    @ViewInject(R.id.shoot_void_iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.shoot_void_iv_camera)
    private ImageView iv_camera;
    @ViewInject(R.id.shoot_bendi)
    private ImageView iv_bendi;
    private ContractBean bean;

    /**
     * The Handler is created on the main thread while the activity is constructed, so
     * finishActivity runs on that thread whichever thread the recorder's listener calls from.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            finishActivity();
        }
    };


    @Event(value = {R.id.shoot_void_iv_back, R.id.shoot_void_iv_camera, R.id.shoot_button, R.id.shoot_bendi})
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.shoot_void_iv_back://返回
                finish();
                break;
            case R.id.shoot_void_iv_camera://转换摄像头
                mRecorderView.changeCamera();
                break;
            case R.id.shoot_button://拍摄视屏按钮
                // Unselected means idle: pressing starts recording and hides the camera switch.
                // Selected means recording: a time count above 1 hands off to finishActivity. A
                // count of 1 or less deletes the file, stops the recorder and shows the switch
                // again.
                if (!mShootBtn.isSelected()) {
                    mShootBtn.setSelected(true);
                    showToast(TAG, "开始录制,再次点击按钮录制完成!");
                    iv_camera.setVisibility(View.GONE);
                    mRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {
                        @Override
                        public void onRecordFinish() {
                            handler.sendEmptyMessage(1);
                        }
                    });
                } else {
                    if (mShootBtn.isSelected()) {
                        mShootBtn.setSelected(false);
                        if (mRecorderView.getTimeCount() > 1) {
                            handler.sendEmptyMessage(1);
                        } else {
                            if (mRecorderView.getmRecordFile() != null) {
                                mRecorderView.getmRecordFile().delete();
                            }
                            mRecorderView.stop();
                            Toast.makeText(this, "视频录制时间太短", Toast.LENGTH_SHORT).show();
                            iv_camera.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case R.id.shoot_bendi://本地视频
                // Picking a local video first stops any running recording and clears the button
                // state.
                if (mShootBtn.isSelected()) {
                    mShootBtn.setSelected(false);
                    mRecorderView.stop();
                }
                Intent intent = new Intent(this, VideoScanActivity.class);
                startActivityForResult(intent, BENDI_VIDEO_CODE);
                break;
        }
    }

    /**
     * Declares a success callback that takes the video path and a count of seconds, and a failure
     * callback that takes no arguments.
     */
    public interface OnShootCompletionListener {
        public void OnShootSuccess(String path, int second);

        public void OnShootFailure();
    }

    public void onResume() {
        super.onResume();
        isFinish = true;
    }

    ;

    /**
     * Stops the recorder and clears isFinish, so a finish message handled before the next onResume
     * skips opening ShootCompletionActivity.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isFinish = false;
        mRecorderView.stop();
    }

    ;

    public void onPause() {
        super.onPause();

    }

    ;

    public void onDestroy() {
        super.onDestroy();

    }

    ;

    /**
     * When isFinish is set and a bean exists, the recorded file's absolute path is stored in the
     * bean and passed again as viewPath. The activity finishes in every case.
     */
    private void finishActivity() {
        if (isFinish) {
            mRecorderView.stop();
            if (bean != null) {
                bean.setFilePath(mRecorderView.getmRecordFile().getAbsolutePath());

                Intent intent = new Intent(this, ShootCompletionActivity.class);
                Log.d("TAG", mRecorderView.getmRecordFile().getAbsolutePath());
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                intent.putExtra("viewPath", mRecorderView.getmRecordFile().getAbsolutePath());
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    protected void initData() {
        bean = (ContractBean) getIntent().getSerializableExtra("bean");
        showToast(TAG, "点击按钮开始录制!");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply with a non-empty videoPath, and a bean present, forwards to
        // ShootCompletionActivity and closes this screen. Any other result leaves this screen open
        // so the user can record.
        if (requestCode == BENDI_VIDEO_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String videoPath = data.getStringExtra("videoPath");
                    if (!TextUtils.isEmpty(videoPath) && bean != null) {
                        bean.setFilePath(videoPath);

                        Intent intent = new Intent(this, ShootCompletionActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        intent.putExtras(bundle);
                        intent.putExtra("viewPath", videoPath);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }
    }
}
