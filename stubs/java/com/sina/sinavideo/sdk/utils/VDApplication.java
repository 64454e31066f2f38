/*
 * Stand-in for the Sina video SDK (com.sina.sinavideo, not served by any package registry),
 * written from the app's calls: a plain player over the platform android.widget.VideoView.
 * The platform player needs no set-up, so initPlayer has nothing to do.
 */
package com.sina.sinavideo.sdk.utils;

import android.content.Context;

public class VDApplication {

	private static final VDApplication sInstance = new VDApplication();

	public static VDApplication getInstance() {
		return sInstance;
	}

	/** 平台播放器无须初始化 */
	public void initPlayer(Context context) {
	}
}
