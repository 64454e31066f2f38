/*
 * Shows one contract's details fetched from the server, plays its video in an embedded player, and
 * deletes the contract after the user confirms. initData reads the contract id from the launching
 * intent and requests the details. The success callback fills the text fields, binds the cover
 * image and stores the video URL in videoPath. Play does nothing until videoPath is set. Delete is
 * offered only while clickable is still true, and any failed load clears it. Lifecycle, key and
 * orientation callbacks are forwarded to the VDVideoView so the player follows the activity state.
 */
package com.soltalin.trust.activity;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.sina.sinavideo.coreplayer.util.LogS;
import com.sina.sinavideo.sdk.VDVideoExtListeners;
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;
import com.sina.sinavideo.sdk.widgets.playlist.VDVideoPlayListView;
import com.soltalin.trust.BaseActivity;
import com.soltalin.trust.MyApplication;
import com.soltalin.trust.R;
import com.soltalin.trust.bean.ContractInfoBean;
import com.soltalin.trust.bean.ResBean;
import com.soltalin.trust.dialog.AlertTwoBtnDialog;
import com.soltalin.trust.http.AHttpClient;
import com.soltalin.trust.utils.FastJsonUtils;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_upload_contract_info)
public class UploadContractInfoActivity extends BaseActivity {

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
	@ViewInject(R.id.shoot_complete_iv_image)
	private ImageView iv_image;
	@ViewInject(R.id.shoot_complete_iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.shoot_complete_ib_play)
	private ImageView btnPlay;
	@ViewInject(R.id.iv_delete)
	private ImageView iv_delete;// 删除

	private String heTongId;
	private String videoPath;

	/**
	 * Starts true in initData and is set to false by every failed load path, so the delete dialog
	 * never opens for a contract whose details did not arrive.
	 */
	private boolean clickable;

	@Override
	protected void initData() {
		clickable = true;
		// If the extra is absent this is null, and it is still sent as "htId" to both the load and
		// the delete requests.
		heTongId = getIntent().getStringExtra("heTongId");
		getInfo(heTongId);
	}

	@Event({ R.id.shoot_complete_iv_back, R.id.shoot_complete_ib_play,
			R.id.iv_delete })
	private void getEvent(View v) {
		switch (v.getId()) {
		case R.id.shoot_complete_iv_back:
			finish();
			break;
		case R.id.shoot_complete_ib_play:
			// videoPath is assigned only in the load branch taken when the response code is
			// "40000", so tapping play before that response or after a failed load does nothing.
			if (!TextUtils.isEmpty(videoPath)) {
				// Hiding the cover image and the play button uncovers the player that is about to
				// start.
				btnPlay.setVisibility(View.GONE);
				iv_image.setVisibility(View.GONE);
				initVDVideoView(videoPath);
			}
			break;
		case R.id.iv_delete:
			if (clickable) {
				deleteHeTongDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only the OK button leads to deleteHeTong; cancel just closes the dialog without any request.
	 */
	private void deleteHeTongDialog() {
		final AlertTwoBtnDialog dialog = new AlertTwoBtnDialog(this,
				R.style.centerDialog_style);
		dialog.setContent("确定删除该合同信息？");
		dialog.getButtonOk().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is fired first and the dialog is dismissed right after; the result
				// arrives later in the client callbacks.
				deleteHeTong();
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
	}

	private void deleteHeTong() {
		showProgress();
		AHttpClient client = new AHttpClient(this, "appHeTong/deleteHetongByHtId.ph") {
			@Override
			public void success(String result) {
				ResBean rb = FastJsonUtils.getBean(result, ResBean.class);
				// Only the code "40000" closes this screen; any other code keeps it open with a
				// failure toast.
				if ("40000".equals(rb.getCode())) {
					showToast(TAG, "删除成功");
					finish();
				} else {
					showToast(TAG, "删除失败");
				}
				dismissProgress();
			}

			@Override
			public void failed() {
				dismissProgress();
				showToast(TAG, "网络不给力……");
			}
		};
		client.addParameter("htId", heTongId);
		client.post();
	}

	private void getInfo(String heTongId) {
		showProgress();
		AHttpClient client = new AHttpClient(this, "appHeTong/selectHeTongByHtId.ph") {
			@Override
			public void success(String result) {
				ResBean rb = FastJsonUtils.getBean(result, ResBean.class);
				// Exceptions thrown while parsing the payload or reading its nested contract and
				// video objects, for example a missing section, land in the catch and are treated
				// like a failed load.
				try {
					if ("40000".equals(rb.getCode())) {
						ContractInfoBean beans = FastJsonUtils.getBean(
								rb.getResobj(), ContractInfoBean.class);
						ContractInfoBean.HetongVideo hetongVideo = beans.getHetongVideo();
						// The cover is requested at 1920x1080 and stretched with FIT_XY for both
						// the placeholder and the loaded image.
						x.image().bind(
								iv_image,
								hetongVideo.getHtVideoJietu(),
								new ImageOptions.Builder()
										.setSize(1920, 1080)
										.setPlaceholderScaleType(
												ImageView.ScaleType.FIT_XY)
										.setImageScaleType(ImageView.ScaleType.FIT_XY)
										.build());
						videoPath = hetongVideo.getHtVideoUrl();
						ContractInfoBean.HeTong heTong = beans.getHeTong();
						et_hetonghao.setText(heTong.getHtNumber()); // 合同号
						et_productName.setText(heTong.getHtProjectName()); // 项目名称
						et_customerName.setText(heTong.getHtCustomerName()); // 客户名字
						et_zhengJianType.setText(heTong.getHtCertificatesType()); // 证件类型
						et_zhengJianNum.setText(heTong.getHtCertificatesNumber()); // 证件号码
						et_place.setText(heTong.getHtAddress()); // 地点
						et_date.setText(heTong.getHtDate()); // 日期
					} else {
						showToast(TAG, "数据加载失败");
						clickable = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(TAG, "数据加载失败");
					clickable = false;
				}
				// Reached after both the success branch and the catch, so the progress shown in
				// getInfo is always dismissed.
				dismissProgress();
			}

			@Override
			public void failed() {
				clickable = false;
				showToast(TAG, "网络不给力……");
				dismissProgress();
			}
		};
		client.addParameter("htId", heTongId);
		// The load request also sends the current user id, while the delete request sends only the
		// contract id.
		client.addParameter("userId", MyApplication.getUid());
		client.post();
	}

	/**
	 * Wraps the single URL in a one-entry playlist, opens it and starts playback at index 0.
	 */
	private void initVDVideoView(String mVodUrls) {
		mVDVideoView.setVDVideoViewContainer((ViewGroup) mVDVideoView
				.getParent());
		VDVideoListInfo infoList = new VDVideoListInfo();
		VDVideoInfo info = new VDVideoInfo();
		info.mTitle = "";
		info.mVideoId = "131386882";
		info.mPlayUrl = mVodUrls;
		infoList.addVideoInfo(info);

		mVDVideoView
				.setPlaylistListener(new VDVideoExtListeners.OnVDVideoPlaylistListener() {
					@Override
					public void onPlaylistClick(VDVideoInfo info, int p) {
						if (info == null) {
							LogS.e(TAG, "info is null");
						}
						// Plays the clicked position even when info is null; the null case is only
						// logged.
						mVDVideoView.play(p);
					}
				});

		// The layout may not contain a play list view, so it is filled only when one is found.
		VDVideoPlayListView listView = (VDVideoPlayListView) findViewById(R.id.play_list_view);

		if (listView != null) {
			listView.onVideoList(infoList);
		}

		// open must come before play(0) so that the playlist is loaded before an index is
		// selected.
		mVDVideoView.open(this, infoList);
		mVDVideoView.play(0);
	}

	@ViewInject(R.id.shoot_complete_video_vv1)
	private VDVideoView mVDVideoView;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The player gets each key first; only keys it does not consume reach the default activity
		// handling.
		if (!mVDVideoView.onVDKeyDown(keyCode, event)) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// The player is released before the activity's own teardown runs.
		mVDVideoView.release(false);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		// Landscape turns player full screen on and portrait turns it off; other orientation
		// values leave the current mode unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			mVDVideoView.setIsFullScreen(true);
			LogS.e("VDVideoFullModeData", "onConfigurationChanged---横屏");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			mVDVideoView.setIsFullScreen(false);
			LogS.e("VDVideoFullModeData", "onConfigurationChanged---竖屏");
		}
	}

}
