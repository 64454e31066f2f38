/*
 * Shows the contract details handed over from the recording screen next to a still frame of the
 * video, lets the user edit them, and then either stores the contract locally or uploads it.
 * initData fills the form from the ContractBean in the intent and takes a frame from viewPath. The
 * click handler routes each button to saveInfo, isUpdateInfo or inline playback. Uploading is two
 * chained requests: uploadFile sends the video as multipart with a progress dialog, and only when
 * that reply carries code "40000" does uploadInfo post the form values together with the returned
 * fileUrl. Both the save path and the upload path post an EventBusBean (SAVE_LIST or UPDATE_LIST)
 * before finishing, and the lifecycle callbacks are forwarded to the embedded VDVideoView.
 */
package com.soltalin.trust.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sina.sinavideo.coreplayer.util.LogS;
import com.sina.sinavideo.sdk.VDVideoExtListeners;
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;
import com.sina.sinavideo.sdk.widgets.playlist.VDVideoPlayListView;
import com.soltalin.trust.BaseActivity;
import com.soltalin.trust.MyApplication;
import com.soltalin.trust.R;
import com.soltalin.trust.bean.EventBusBean;
import com.soltalin.trust.db.ContractBean;
import com.soltalin.trust.db.YingXiaoDb;
import com.soltalin.trust.dialog.AlertOneBtnDialog;
import com.soltalin.trust.dialog.UpdateDialog2;
import com.soltalin.trust.afinal.Constants;
import com.soltalin.trust.http.AHttpClient;
import com.soltalin.trust.utils.RegexUtils;
import com.soltalin.trust.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.activity_shoot_completion)
public class ShootCompletionActivity extends BaseActivity {

    @ViewInject(R.id.shoot_complete_iv_back)
    private ImageView iv_back;
    @ViewInject(R.id.shoot_complete_iv_image)
    private ImageView iv_image;
    @ViewInject(R.id.shoot_complete_ib_play)
    private ImageView btnPlay;
    @ViewInject(R.id.shoot_complete_et_heTongHao)
    private EditText et_hetonghao;
    @ViewInject(R.id.shoot_complete_et_productName)
    private EditText et_productName;
    @ViewInject(R.id.shoot_complete_et_customerName)
    private EditText et_customerName;
    @ViewInject(R.id.shoot_complete_et_zhengJianType)
    private EditText et_zhengJianType;
    @ViewInject(R.id.shoot_complete_et_zhengJianNum)
    private EditText et_zhengJianNum;
    @ViewInject(R.id.shoot_complete_et_place)
    private EditText et_place;
    @ViewInject(R.id.shoot_complete_et_date)
    private EditText et_date;
    @ViewInject(R.id.shoot_complete_iv_save)
    private ImageView iv_save;
    @ViewInject(R.id.shoot_complete_iv_uploading)
    private ImageView iv_uploading;

    /**
     * The contract passed in under the extra "bean". The form is filled from it, saveInfo writes
     * the edits back into it and stores it, and its filePath is the video that is played and
     * uploaded.
     */
    private ContractBean bean;
    @ViewInject(R.id.shoot_complete_video_vv1)
    private VDVideoView mVDVideoView;
    /**
     * Path of the video used for the thumbnail. ShootVideoActivity passes the same path here that
     * it also sets as the bean's filePath.
     */
    private String viewPath;
    /**
     * Snapshot of the form text taken by saveInfo or isUpdateInfo. uploadInfo reads these fields
     * only after the video upload returns, so they hold what was on screen when the button was
     * pressed, not any later edits.
     */
    String heTongHao, chanPinName, uName, zhengJianType, zhengJianCode, place, date;

    @Override
    protected void initData() {
        bean = (ContractBean) getIntent().getSerializableExtra("bean");
        viewPath = getIntent().getStringExtra("viewPath");

        // The retriever is given a source only when a path was passed. getFrameAtTime with no time
        // argument returns a representative frame, which serves as the still preview until
        // playback starts.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        if (!TextUtils.isEmpty(viewPath)) {
            media.setDataSource(viewPath);
        }

        Bitmap bitmap = media.getFrameAtTime();

        iv_image.setImageBitmap(bitmap);

        // Every form field is prefilled from the bean, so saving without edits writes the same
        // values back.
        et_hetonghao.setText(bean.getHeTongCode());
        et_productName.setText(bean.getChanPinName());
        et_customerName.setText(bean.getUname());
        et_zhengJianType.setText(bean.getZhengJianType());
        et_zhengJianNum.setText(bean.getZhengJianCode());
        et_place.setText(bean.getPlace());
        et_date.setText(bean.getDate());

    }

    /**
     * A single xUtils click handler serves all four buttons, and the view id picks the action.
     */
    @Event(value = {R.id.shoot_complete_iv_back, R.id.shoot_complete_iv_save,
            R.id.shoot_complete_iv_uploading, R.id.shoot_complete_ib_play})
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.shoot_complete_iv_back://返回
                finish();
                break;
            case R.id.shoot_complete_iv_save://保存数据并退出
                saveInfo();
                break;
            case R.id.shoot_complete_iv_uploading://上传数据
                isUpdateInfo();
                break;
            case R.id.shoot_complete_ib_play:
                // Playback starts only when the bean has a file path. It hides the thumbnail and
                // the play button so the video view shows in their place.
                if (!TextUtils.isEmpty(bean.getFilePath())) {
                    btnPlay.setVisibility(View.GONE);
                    iv_image.setVisibility(View.GONE);
                    initVDVideoView(bean.getFilePath());
                }
                break;
        }
    }

    /**
     * Reads all seven fields, then checks them in a fixed order and stops at the first failure
     * with a toast. Each field must be non-empty, the certificate number must pass isHeFaZiFu, and
     * the number must also pass checkIdCard when the type is the ID-card label. For example, with
     * every field filled but an ID-card number that fails checkIdCard, only that toast shows and
     * nothing is stored.
     */
    private void saveInfo() {
        heTongHao = et_hetonghao.getText().toString();
        chanPinName = et_productName.getText().toString();
        uName = et_customerName.getText().toString();
        zhengJianType = et_zhengJianType.getText().toString();
        zhengJianCode = et_zhengJianNum.getText().toString();
        place = et_place.getText().toString();
        date = et_date.getText().toString();

        if (TextUtils.isEmpty(heTongHao)) {
            ToastUtils.showShort(this, "请输入合同号!");
        } else if (TextUtils.isEmpty(chanPinName)) {
            ToastUtils.showShort(this, "请输入产品名称!");
        } else if (TextUtils.isEmpty(uName)) {
            ToastUtils.showShort(this, "请输入客户姓名!");
        } else if (TextUtils.isEmpty(zhengJianType)) {
            ToastUtils.showShort(this, "请输入证件类型!");
        } else if (TextUtils.isEmpty(zhengJianCode)) {
            ToastUtils.showShort(this, "请输入证件号!");
        } else if (!RegexUtils.isHeFaZiFu(zhengJianCode)) {
            ToastUtils.showShort(this, "证件号带有非法字符,请重新输入!");
        } else if ("身份证".equals(zhengJianType) && !RegexUtils.checkIdCard(zhengJianCode)) {
            ToastUtils.showShort(this, "您输入身份证号格式不正确,请重新输入!");
        } else if (TextUtils.isEmpty(place)) {
            ToastUtils.showShort(this, "请输入地点!");
        } else if (TextUtils.isEmpty(date)) {
            ToastUtils.showShort(this, "输入时间!");
        } else {
            // When all checks pass, the edits go back into the same bean, which is stamped with
            // the current time and the logged-in user id. It also gets a fresh random UUID as _id,
            // so each save stores it under a new id rather than the one the incoming bean carried.
            bean.setHeTongCode(heTongHao);
            bean.setChanPinName(chanPinName);
            bean.setUname(uName);
            bean.setZhengJianType(zhengJianType);
            bean.setZhengJianCode(zhengJianCode);
            bean.setPlace(place);
            bean.setDate(date);
            bean.setCreatorDate(new Date());
            bean.setUid(MyApplication.getUid());
            bean.set_id(UUID.randomUUID() + "");
            try {
                // The event and finish() happen only after save returns. A DbException leaves the
                // screen open with a failure toast, so the user can try again.
                YingXiaoDb.db.save(bean);

                showToast(TAG, "保存成功!");
                EventBusBean evBean = new EventBusBean();
                evBean.setCode(Constants.SAVE_LIST);
                EventBus.getDefault().post(evBean);
                finish();
            } catch (DbException e) {
                e.printStackTrace();
                showToast(TAG, "保存失败!");
            }
        }
    }

    /**
     * Runs the same ordered checks as saveInfo on a fresh read of the form. It writes nothing to
     * the bean or the database, and when every check passes it starts uploading the bean's
     * filePath.
     */
    private void isUpdateInfo() {
        heTongHao = et_hetonghao.getText().toString();
        chanPinName = et_productName.getText().toString();
        uName = et_customerName.getText().toString();
        zhengJianType = et_zhengJianType.getText().toString();
        zhengJianCode = et_zhengJianNum.getText().toString();
        place = et_place.getText().toString();
        date = et_date.getText().toString();

        if (TextUtils.isEmpty(heTongHao)) {
            ToastUtils.showShort(this, "请输入合同号!");
        } else if (TextUtils.isEmpty(chanPinName)) {
            ToastUtils.showShort(this, "请输入产品名称!");
        } else if (TextUtils.isEmpty(uName)) {
            ToastUtils.showShort(this, "请输入客户姓名!");
        } else if (TextUtils.isEmpty(zhengJianType)) {
            ToastUtils.showShort(this, "请输入证件类型!");
        } else if (TextUtils.isEmpty(zhengJianCode)) {
            ToastUtils.showShort(this, "请输入证件号!");
        } else if (!RegexUtils.isHeFaZiFu(zhengJianCode)) {
            ToastUtils.showShort(this, "证件号带有非法字符,请重新输入!");
        } else if ("身份证".equals(zhengJianType) && !RegexUtils.checkIdCard(zhengJianCode)) {
            ToastUtils.showShort(this, "您输入身份证号格式不正确,请重新输入!");
        } else if (TextUtils.isEmpty(place)) {
            ToastUtils.showShort(this, "请输入地点!");
        } else if (TextUtils.isEmpty(date)) {
            ToastUtils.showShort(this, "输入时间!");
        } else {
            uploadFile(bean.getFilePath());
        }
    }

    /**
     * Posts the video as the multipart part named "upload" to the updateVideo endpoint through
     * xUtils with a progress callback. The returned Cancelable is kept so the dialog's button can
     * abort the request.
     */
    private void uploadFile(String filePath) {
        // The progress dialog is created up front but shown only from onStarted. Every callback
        // below reports into it.
        final UpdateDialog2 dialog2 = new UpdateDialog2(ShootCompletionActivity.this, R.style.centerDialog_style);
        RequestParams parms = new RequestParams(AHttpClient.HTTP_URL + Constants.updateVideo);
        parms.setMultipart(true);
        parms.addBodyParameter("upload", new File(filePath));
        final Callback.Cancelable cancelable = x.http().post(parms, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // Only code "40000" moves on to the second request with the returned fileUrl.
                    // Any other code, or a body that is not valid JSON, leaves the dialog open
                    // showing an error text.
                    if ("40000".equals(code)) {
                        String fileUrl = jsonObject.optString("fileUrl");
                        uploadInfo(fileUrl);
                        if (dialog2 != null && dialog2.isShowing()) {
                            dialog2.dismiss();
                        }
                    } else {
                        dialog2.setContent("上传错误,请重新上传");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog2.setContent("上传失败!");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors keep the progress dialog on screen and replace its text, so the user
                // closes it with its button.
                Log.i("TAG", "onError" + ex.toString());
                dialog2.setContent("上传失败!");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancelling only closes the dialog, and the second request is never sent.
                if (dialog2 != null && dialog2.isShowing()) {
                    dialog2.dismiss();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                dialog2.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress is shown as a bar scaled to total and as a percentage with one decimal.
                // For example, 2,500,000 of 10,000,000 bytes gives 0.25 * 100 = 25, shown as
                // "25.0%".
                Log.i("TAG2", "onLoading>>><<total==" + total + "a<<rg1==" + current + "<<isDownloading==" + isDownloading);
                ProgressBar progressBar = dialog2.getProgressBar();
                progressBar.setMax((int) total);
                progressBar.setProgress((int) current);
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                String baifenbi = decimalFormat.format(((double) current / (double) total) * 100);
                dialog2.setContent(baifenbi + "%");
            }
        });

        // The dialog button dismisses the dialog and, if the request is still running, cancels it.
        dialog2.getButtonOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
                if (cancelable != null && !cancelable.isCancelled()) {
                    cancelable.cancel();
                }
            }
        });
    }

    /**
     * Second step of the upload. It posts the captured form values plus the uploaded file's URL to
     * insertHeTong through AHttpClient and reports the outcome in a one-button dialog.
     */
    private void uploadInfo(String url) {
        final AlertOneBtnDialog dialog = new AlertOneBtnDialog(ShootCompletionActivity.this, R.style.centerDialog_style);
        // The dialog's current text decides what its button does. Only with the success text does
        // closing it post UPDATE_LIST and finish the activity; with the no-user-info or failure
        // texts it just closes the dialog.
        dialog.getButtonOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    String content = dialog.getContent();
                    if ("上传成功!".equals(content)) {
                        EventBusBean bean = new EventBusBean();
                        bean.setCode(Constants.UPDATE_LIST);
                        EventBus.getDefault().post(bean);
                        finish();
                    }
                }
            }
        });
        // showProgress is paired with dismissProgress on both the success and the failed path.
        showProgress();
        AHttpClient aHttpClient = new AHttpClient(this, "appHeTong/insertHeTong.ph") {
            @Override
            public void success(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.optString("code");
                    // Code "40000" shows the success text, "40007" the no_user_info string
                    // resource, and any other code or bad JSON the failure text. The button
                    // listener above compares against the same success literal, so the two strings
                    // must change together.
                    if ("40000".equals(code)) {
                        dialog.setContent("上传成功!");
                        dialog.show();
                    } else if ("40007".equals(code)) {
                        dialog.setContent(getResources().getString(R.string.no_user_info));
                        dialog.show();
                    } else {
                        dialog.setContent("上传失败!");
                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.setContent("上传失败!");
                    dialog.show();
                }
                dismissProgress();
            }

            @Override
            public void failed() {
                dismissProgress();
                showToast(TAG, "上传失败!");
            }
        };
        // Parameters come from the fields captured by isUpdateInfo, not from a new read of the
        // form, and userId is the logged-in user's id.
        aHttpClient.addParameter("htCertificatesNumber", zhengJianCode);
        aHttpClient.addParameter("htCustomerName", uName);
        aHttpClient.addParameter("htCertificatesType", zhengJianType);
        aHttpClient.addParameter("htNumber", heTongHao);
        aHttpClient.addParameter("htProjectName", chanPinName);
        aHttpClient.addParameter("userId", MyApplication.getUid());
        aHttpClient.addParameter("htVideoUrl", url);
        aHttpClient.addParameter("htAddress", place);
        aHttpClient.addParameter("htDate", date);
        aHttpClient.post();
    }

    /**
     * 播放本地视频
     * @param videoUrl
     */
    private void initVDVideoView(String videoUrl) {
        mVDVideoView.setVDVideoViewContainer((ViewGroup) mVDVideoView.getParent());
        // Builds a one-entry play list from the local path. The title is set, though empty, as the
        // SDK note below requires, and the id is a fixed literal.
        VDVideoListInfo mListInfo = new VDVideoListInfo();
        VDVideoInfo videoInfo = new VDVideoInfo();
        // 一：设置videoInfo基本信息，设置id，播放本地视频地址请尽量为videoInfo设置title（必须设置）
        videoInfo.mTitle = "";
        videoInfo.mVideoId = "131386882";
        videoInfo.mPlayUrl = videoUrl;

        mListInfo.addVideoInfo(videoInfo);

        //监听播放列表的点击事件
        mVDVideoView.setPlaylistListener(new VDVideoExtListeners.OnVDVideoPlaylistListener() {

            @Override
            public void onPlaylistClick(VDVideoInfo info, int position) {
                // A null entry is only logged; play still runs for the clicked position.
                if (info == null) {
                    LogS.e(TAG, "info is null");
                }
                mVDVideoView.play(position);
            }
        });
        //设置播放列表视图
        VDVideoPlayListView mListView = (VDVideoPlayListView) findViewById(R.id.play_list_view);
        // The playlist view may be absent from the layout; in that case only the player receives
        // the list.
        if (mListView != null) {
            mListView.onVideoList(mListInfo);
        }
        // 必须设置videolist,打开界面，开始加载视频
        mVDVideoView.open(this, mListInfo);
        // open has to come first; play(0) then starts the single entry added above.
        mVDVideoView.play(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the player first, and only keys it does not consume reach the default
        // activity handling.
        if (mVDVideoView.onVDKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // 需要在activity中实现的方法
        // Activity销毁，停止播放
        mVDVideoView.release(false);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback is forwarded to the player after the superclass call, so
        // playback follows the activity's state.
        mVDVideoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVDVideoView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVDVideoView.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the player to full screen and portrait switches it back; any other
        // orientation value leaves it unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVDVideoView.setIsFullScreen(true);
            LogS.e("VDVideoFullModeData", "onConfigurationChanged---横屏");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVDVideoView.setIsFullScreen(false);
            LogS.e("VDVideoFullModeData", "onConfigurationChanged---竖屏");
        }
    }
}
