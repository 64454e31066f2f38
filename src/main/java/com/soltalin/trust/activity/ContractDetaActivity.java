/*
 * Shows one contract recording saved on the device, read from the intent extra "bean" as a
 * serialized ContractBean. The user can edit its text fields, play the video, delete the saved
 * record or upload it. Upload runs in three steps: isUpdateInfo validates the fields, uploadFile
 * sends the video as multipart and gets back a fileUrl, and uploadInfo posts the field values with
 * that URL. On success it removes the local video file and its database row, then posts a
 * list-refresh event. The VDVideoView follows the activity lifecycle through the callbacks at the
 * end.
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
import com.soltalin.trust.dialog.AlertTwoBtnDialog;
import com.soltalin.trust.dialog.UpdateDialog2;
import com.soltalin.trust.afinal.Constants;
import com.soltalin.trust.http.AHttpClient;
import com.soltalin.trust.utils.FileUtils;
import com.soltalin.trust.utils.RegexUtils;
import com.soltalin.trust.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;


@ContentView(R.layout.activity_contract_deta)
public class ContractDetaActivity extends BaseActivity {


    @ViewInject(R.id.vv1)
    private VDVideoView mVDVideoView;
    //返回
    @ViewInject(R.id.shoot_complete_iv_back)
    private ImageView iv_back;
    //保存
    @ViewInject(R.id.shoot_complete_iv_save)
    private ImageView iv_save;
    //上传
    @ViewInject(R.id.shoot_complete_iv_uploading)
    private ImageView iv_uploading;

    //视频图片
    @ViewInject(R.id.shoot_complete_iv_image)
    private ImageView iv_image;
    //合同号
    @ViewInject(R.id.shoot_complete_et_heTongHao)
    private EditText et_hetonghao;
    //产品名称
    @ViewInject(R.id.shoot_complete_et_productName)
    private EditText et_productName;
    //客户姓名
    @ViewInject(R.id.shoot_complete_et_customerName)
    private EditText et_customerName;
    //证件类型
    @ViewInject(R.id.shoot_complete_et_zhengJianType)
    private EditText et_zhengJianType;
    //证件号
    @ViewInject(R.id.shoot_complete_et_zhengJianNum)
    private EditText et_zhengJianNum;
    //地点
    @ViewInject(R.id.shoot_complete_et_place)
    private EditText et_place;
    //日期
    @ViewInject(R.id.shoot_complete_et_date)
    private EditText et_date;
    //播放
    @ViewInject(R.id.shoot_complete_ib_play)
    private ImageView btnPlay;

    /**
     * These fields are filled by isUpdateInfo from the edit texts at validation time; uploadInfo
     * reads the edit texts again into locals of the same names and does not use these fields.
     */
    private String heTongHao;//合同号
    private String chanPinName;//产品名称

    private String uName;//姓名
    private String zhengJianType;//证件类型
    private String zhengJianCode;//证件号
    private String place;//地点
    private String date;//日期
    /**
     * The contract on screen; initData and every handler dereference it, so the launching intent
     * is expected to supply it.
     */
    private ContractBean bean;

    @Override
    protected void initData() {
        bean = (ContractBean) getIntent().getSerializableExtra("bean");
        try {
            // The still preview is a representative frame chosen by MediaMetadataRetriever. If
            // setDataSource rejects the path with IllegalArgumentException, the preview stays
            // empty but the text fields below are still filled.
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(bean.getFilePath());
            Bitmap bitmap = media.getFrameAtTime();
            iv_image.setImageBitmap(bitmap);
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        }
        et_hetonghao.setText(bean.getHeTongCode());
        et_productName.setText(bean.getChanPinName());
        et_customerName.setText(bean.getUname());
        et_zhengJianType.setText(bean.getZhengJianType());
        et_zhengJianNum.setText(bean.getZhengJianCode());
        et_place.setText(bean.getPlace());
        et_date.setText(bean.getDate());
    }

    @Event({R.id.shoot_complete_iv_back,
            R.id.shoot_complete_iv_save,
            R.id.shoot_complete_iv_uploading,
            R.id.shoot_complete_ib_play})

    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.shoot_complete_iv_back:
                finish();
                break;
            // The save icon opens a confirmation whose OK button deletes this contract from the
            // local database and then closes the dialog; cancel only closes the dialog.
            case R.id.shoot_complete_iv_save:

                final AlertTwoBtnDialog dialog = new AlertTwoBtnDialog(ContractDetaActivity.this, R.style.centerDialog_style);
                dialog.setContent("确定删除该合同信息？");
                dialog.getButtonOk().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteContractInfo();
                        dialog.dismiss();
                    }
                });
                dialog.getButtonCancel().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();

                break;
            case R.id.shoot_complete_iv_uploading:
                isUpdateInfo();
                break;
            case R.id.shoot_complete_ib_play:
                // Playback starts only when the bean has a file path. The play button and still
                // preview are hidden so the video view underneath is visible.
                if (!TextUtils.isEmpty(bean.getFilePath())) {
                    btnPlay.setVisibility(View.GONE);
                    iv_image.setVisibility(View.GONE);
                    playVideoPlaylist();
                }
                break;
        }
    }

    /**
     * 判断信息是否完整
     */
    private void isUpdateInfo() {

        // Every value is read first, then checked in a fixed order with the first failure shown as
        // a toast. The ID number must pass RegexUtils.isHeFaZiFu for any type, plus the stricter
        // checkIdCard only when the type text equals the identity-card label exactly. The video
        // upload starts only when every check passes.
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
     * 点击保存,删除数据库该合同
     */
    private void deleteContractInfo() {
        // A null bean stops here with a failure toast. Otherwise the row is found by the current
        // uid plus the contract number, not by the bean's own _id, and the first match is deleted.
        // If no row matches, the code still reports success and finishes.
        if (bean == null) {
            showToast(TAG, "获取合同信息失败,删除失败!");
            return;
        } else {
            try {

                ContractBean Cben = YingXiaoDb.db.selector(ContractBean.class).where("Uid", "=", MyApplication.getUid()).and("HeTongCode", "=", bean.getHeTongCode()).findFirst();
                if (Cben != null) {
                    YingXiaoDb.db.deleteById(ContractBean.class, Cben.get_id());
                }
                showToast(TAG, "删除成功!");
                finish();
            } catch (DbException e) {
                e.printStackTrace();
                showToast(TAG, "删除失败!");
            }

        }
    }


    /**
     * 上传视频文件
     */
    private void uploadFile(String filePath) {
        UpdateDialog2 dialog2 = new UpdateDialog2(ContractDetaActivity.this, R.style.centerDialog_style);
        // The video is sent as one multipart body part named "upload" to the server base URL plus
        // Constants.updateVideo.
        RequestParams params = new RequestParams(AHttpClient.HTTP_URL + Constants.updateVideo);
        params.setMultipart(true);
        params.addBodyParameter("upload", new File(filePath));
        // The returned Cancelable lets the dialog's OK button abort the transfer. The callbacks
        // drive UpdateDialog2: onStarted shows it, onLoading updates it, and onSuccess, onError or
        // onCancelled close it or show a message.
        final Callback.Cancelable cancelable = x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // On code 40000 the returned fileUrl is written into the bean before
                    // uploadInfo runs, and uploadInfo sends bean.getVidoeUrl() rather than its own
                    // argument. Other codes and unparsable bodies leave the dialog open with an
                    // error message so the user can close it.
                    if ("40000".equals(code)) {
                        String fileUrl = jsonObject.optString("fileUrl");
                        bean.setVidoeUrl(fileUrl);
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
                Log.i("TAG", "onError" + ex.toString());
                dialog2.setContent("上传失败!");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                // The OK button dismisses the dialog before calling cancel, so the isShowing check
                // keeps this from closing it a second time.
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
                Log.i("TAG2", "onLoading>>><<total==" + total + "a<<rg1==" + current + "<<isDownloading==" + isDownloading);
                // The bar works in raw byte counts cast to int. The label is current/total as a
                // percentage formatted with "#.0": 512 of 2048 bytes gives 25.0, shown as "25.0%",
                // and 1 of 200 gives 0.5, shown as ".5%" because the integer digit is optional in
                // that pattern.
                ProgressBar progressBar = dialog2.getProgressBar();
                progressBar.setMax((int) total);
                progressBar.setProgress((int) current);

                double v = ((double) current / (double) total) * 100;
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                String baifenbi = decimalFormat.format(v);
                dialog2.setContent(baifenbi + "%");

            }
        });
        // The progress dialog's OK button acts as a cancel: it closes the dialog and aborts the
        // request if it has not already been cancelled.
        dialog2.getButtonOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                if (cancelable != null && !cancelable.isCancelled()) {
                    cancelable.cancel();
                }
            }
        });
    }

    /**
     * 上传合同相关信息
     */
    private void uploadInfo(String videoUrl) {
        // The result dialog's OK button closes it. Only when the dialog's text is the success
        // message does it post an UPDATE_LIST event through EventBus and finish. After any failure
        // message the user stays on this screen and can try again.
        final AlertOneBtnDialog dialog = new AlertOneBtnDialog(ContractDetaActivity.this, R.style.centerDialog_style);
        dialog.getButtonOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    if ("上传成功!".equals(dialog.getContent())) {
                        // This local event object shadows the contract field bean inside the
                        // listener only.
                        EventBusBean<String> bean = new EventBusBean<String>();
                        bean.setCode(Constants.UPDATE_LIST);
                        EventBus.getDefault().post(bean);
                        finish();
                    }

                }
            }
        });
        showProgress();
        AHttpClient aHttpClient = new AHttpClient(ContractDetaActivity.this, "appHeTong/insertHeTong.ph") {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // On success the saved copy is cleaned up. The row is looked up by uid and the
                    // bean's _id, and it is deleted only if FileUtils.deleteFile reports the video
                    // file removed. A file that cannot be deleted keeps its row, and database
                    // errors are only logged, so the success dialog still shows.
                    if ("40000".equals(code)) {
                        dialog.setContent("上传成功!");
                        dialog.show();

                        try {
                            ContractBean Cben = YingXiaoDb.db.selector(ContractBean.class).where("Uid", "=", MyApplication.getUid()).and("_id", "=", bean.get_id()).findFirst();
                            if (Cben != null) {
                                if (FileUtils.deleteFile(Cben.getFilePath())) {
                                    YingXiaoDb.db.deleteById(ContractBean.class, Cben.get_id());
                                }
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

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
        // The values are read again from the edit texts when the video upload finishes. Edits made
        // after validation but before that point are sent without being checked again.
        String heTongHao = et_hetonghao.getText().toString();
        String chanPinName = et_productName.getText().toString();
        String uName = et_customerName.getText().toString();
        String zhengJianType = et_zhengJianType.getText().toString();
        String zhengJianCode = et_zhengJianNum.getText().toString();
        String place = et_place.getText().toString();
        String date = et_date.getText().toString();


        // Form keys expected by insertHeTong.ph; each value maps one edit text, plus the current
        // uid and the uploaded video URL.
        aHttpClient.addParameter("htCertificatesNumber", zhengJianCode);
        aHttpClient.addParameter("htCustomerName", uName);
        aHttpClient.addParameter("htCertificatesType", zhengJianType);
        aHttpClient.addParameter("htNumber", heTongHao);
        aHttpClient.addParameter("htProjectName", chanPinName);
        aHttpClient.addParameter("userId", MyApplication.getUid());
        aHttpClient.addParameter("htVideoUrl", bean.getVidoeUrl());
        aHttpClient.addParameter("htAddress", place);
        aHttpClient.addParameter("htDate", date);

        aHttpClient.post();
    }


    /**
     * 播放列表模式
     */
    private void playVideoPlaylist() {

        // The view's own parent is passed as its container before any list is opened.
        mVDVideoView.setVDVideoViewContainer((ViewGroup) mVDVideoView.getParent());

        // The playlist holds a single entry whose play URL is the local file path, so play(0)
        // below plays that file.
        VDVideoListInfo vdVideoLists = new VDVideoListInfo();

        VDVideoInfo vdVideoInfo = new VDVideoInfo();

        vdVideoInfo.mTitle = "";
        vdVideoInfo.mVideoId = "131386882";
        vdVideoInfo.mPlayUrl = bean.getFilePath();
        vdVideoLists.addVideoInfo(vdVideoInfo);

        // A tap on a playlist entry plays that position; a null info is only logged and playback
        // is still requested.
        mVDVideoView.setPlaylistListener(new VDVideoExtListeners.OnVDVideoPlaylistListener() {

            @Override
            public void onPlaylistClick(VDVideoInfo info, int position) {

                if (info == null) {
                    LogS.e(TAG, "info is null");
                }

                mVDVideoView.play(position);
            }
        });

		/*设置默认播放列表*/
        VDVideoPlayListView listView = (VDVideoPlayListView) findViewById(R.id.play_list_view);
        // The list view is looked up and checked for null, so the layout does not have to include
        // it; when present it gets the same one-item list.
        if (listView != null) {
            listView.onVideoList(vdVideoLists);
        }
        //传入列表
        mVDVideoView.open(this, vdVideoLists);

        mVDVideoView.play(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the player first; only keys it does not consume fall through to the default
        // activity handling.
        if (!mVDVideoView.onVDKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears down the activity.
        mVDVideoView.release(false);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume, pause and stop are forwarded to the player after the base class handles each
        // one.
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
