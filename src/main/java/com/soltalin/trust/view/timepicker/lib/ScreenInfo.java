/*
 * Wraps an activity to report its display height in pixels, read fresh on every call.
 */
package com.soltalin.trust.view.timepicker.lib;

import android.app.Activity;

public class ScreenInfo {

	private Activity activity;

	public ScreenInfo(Activity activity) {
		this.activity = activity;
	}

	/** 屏幕高度(px) */
	public int getHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
