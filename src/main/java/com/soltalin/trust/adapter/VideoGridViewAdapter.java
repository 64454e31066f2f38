/*
 * Shows phone videos as square thumbnail cells, sized so the given number of columns fills the
 * screen width. Tapping a cell sends a broadcast with VideoScanActivity's SEND_PLAY_VIDEO_NOTICE
 * action that carries the video's path.
 */
package com.soltalin.trust.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.soltalin.trust.R;
import com.soltalin.trust.activity.VideoScanActivity;
import com.soltalin.trust.bean.VideoBean;
import com.soltalin.trust.utils.ScreenUtils;

import java.util.List;

/**
 * 本地视频宫格, 点击一项广播它的路径
 */
public class VideoGridViewAdapter extends ArrayAdapter<VideoBean> {

	private int itemSize;

	public VideoGridViewAdapter(Context context, List<VideoBean> list, int columns) {
		super(context, 0, list);
		// This is integer division: a 1080 px wide screen with 4 columns gives 270 px cells.
		// columns must not be 0.
		this.itemSize = ScreenUtils.getScreenWidth(context) / columns;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_video_grid_view, parent, false);
			// The size is set only when the view is inflated, and recycled views keep it.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		}
		final VideoBean bean = getItem(position);
		((ImageView) convertView.findViewById(R.id.item_img_video)).setImageBitmap(bean.getThumbnail());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VideoScanActivity.SEND_PLAY_VIDEO_NOTICE);
				// Limiting the intent to this package keeps the broadcast inside the app.
				intent.setPackage(getContext().getPackageName());
				// Receivers read the path under this extra key.
				intent.putExtra("click_bean_video_path", bean.getPath());
				getContext().sendBroadcast(intent);
			}
		});
		return convertView;
	}
}
