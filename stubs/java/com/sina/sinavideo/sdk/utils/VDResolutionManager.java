/*
 * Stand-in for the Sina video SDK (com.sina.sinavideo, not served by any package registry),
 * written from the app's calls: a plain player over the platform android.widget.VideoView.
 * The platform VideoView plays each address as it is, so there is no resolution to set.
 */
package com.sina.sinavideo.sdk.utils;

import android.content.Context;

public class VDResolutionManager {

	private static final VDResolutionManager sInstance = new VDResolutionManager();

	public static VDResolutionManager getInstance(Context context) {
		return sInstance;
	}

	/** 平台播放器按地址原样播放, 没有清晰度可选 */
	public void init(int resolution) {
	}
}
