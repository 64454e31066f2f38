/*
 * Stand-in for the Sina video SDK (com.sina.sinavideo, not served by any package registry),
 * written from the app's calls: a plain player over the platform android.widget.VideoView.
 */
package com.sina.sinavideo.sdk;

import com.sina.sinavideo.sdk.data.VDVideoInfo;

public class VDVideoExtListeners {

	/** 播放列表里点了一项 */
	public interface OnVDVideoPlaylistListener {
		void onPlaylistClick(VDVideoInfo info, int position);
	}
}
