/*
 * Shows the device's local videos in a three-column grid and hands the chosen video's path back to
 * the caller. A choice arrives as a broadcast with the SEND_PLAY_VIDEO_NOTICE action. The receiver
 * set up in initVideoGrid reads "click_bean_video_path" from it, returns that path under
 * "videoPath" with RESULT_OK and finishes. The receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.soltalin.trust.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.soltalin.trust.BaseActivity;
import com.soltalin.trust.R;
import com.soltalin.trust.adapter.VideoGridViewAdapter;
import com.soltalin.trust.bean.VideoBean;
import com.soltalin.trust.utils.LocalVideoUtil;

import java.util.ArrayList;

/**
 * 本地视频显示Activity
 */
public class VideoScanActivity extends BaseActivity {
	private GridView gridVideo;
	private ImageView iv_back;

	private BroadcastReceiver receiver;
	private String clickVideoPath;
	/**
	 * Action that the receiver filters on; a broadcast with it is expected to carry the selected
	 * path in "click_bean_video_path".
	 */
	public static final String SEND_PLAY_VIDEO_NOTICE = "send_play_video_notice";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_scan);
		initView();
		initVideoGrid();
		setWidgetListener();
	}

	private void initView() {
		gridVideo = (GridView) findViewById(R.id.main_gridVideo);
		iv_back = (ImageView) findViewById(R.id.bendi_videp_iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	protected void initData() {
	}

	private void initVideoGrid() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(SEND_PLAY_VIDEO_NOTICE)) {
					clickVideoPath = intent
							.getStringExtra("click_bean_video_path");
					// A missing or empty path is ignored, so the grid stays open and no result is
					// set.
					if (!TextUtils.isEmpty(clickVideoPath)) {
						Intent intent2 = new Intent();
						intent2.putExtra("videoPath",clickVideoPath);
						VideoScanActivity.this.setResult(Activity.RESULT_OK, intent2);
						VideoScanActivity.this.finish();
					}
				}

			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(SEND_PLAY_VIDEO_NOTICE);
		// The receiver stays registered for the activity's whole life and is released in
		// onDestroy.
		this.registerReceiver(receiver, filter);

		ArrayList<VideoBean> videoBeans = new ArrayList<VideoBean>();

		videoBeans.addAll(LocalVideoUtil.getVideoBeansThumbnail(this,
				getContentResolver()));
		
		// The same column count goes to both the grid and the adapter so their layouts agree.
		int gridColumn = 3;
		gridVideo.setNumColumns(gridColumn);
		VideoGridViewAdapter gridViewAdapter = new VideoGridViewAdapter(this,
				videoBeans, gridColumn);
		gridVideo.setAdapter(gridViewAdapter);
	}

	private void setWidgetListener() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// receiver is always set here because initVideoGrid runs unconditionally in onCreate.
		this.unregisterReceiver(receiver);
	}

}
