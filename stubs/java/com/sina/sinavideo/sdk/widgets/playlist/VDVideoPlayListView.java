/*
 * Stand-in for the Sina video SDK (com.sina.sinavideo, not served by any package registry),
 * written from the app's calls: a plain player over the platform android.widget.VideoView.
 * The play list: a ListView of the list's titles; a tap goes to the playlist listener
 * of the VDVideoView that opened the same list.
 */
package com.sina.sinavideo.sdk.widgets.playlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

import java.util.ArrayList;
import java.util.List;

public class VDVideoPlayListView extends ListView {

	public VDVideoPlayListView(Context context) {
		super(context);
	}

	public VDVideoPlayListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onVideoList(final VDVideoListInfo list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getVideoListSize(); i++) {
			VDVideoInfo info = list.getVideoInfo(i);
			titles.add(info.mTitle == null || info.mTitle.isEmpty() ? info.mPlayUrl : info.mTitle);
		}
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, titles));
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VDVideoView.onPlaylistItemClick(list, position);
			}
		});
	}
}
