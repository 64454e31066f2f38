/*
 * Stand-in for the Sina video SDK (com.sina.sinavideo, not served by any package registry),
 * written from the app's calls: a plain player over the platform android.widget.VideoView.
 */
package com.sina.sinavideo.sdk.data;

import java.util.ArrayList;
import java.util.List;

/** 播放列表 */
public class VDVideoListInfo {

	private final List<VDVideoInfo> mVideoList = new ArrayList<VDVideoInfo>();

	public void addVideoInfo(VDVideoInfo info) {
		mVideoList.add(info);
	}

	public int getVideoListSize() {
		return mVideoList.size();
	}

	public VDVideoInfo getVideoInfo(int index) {
		return index >= 0 && index < mVideoList.size() ? mVideoList.get(index) : null;
	}
}
