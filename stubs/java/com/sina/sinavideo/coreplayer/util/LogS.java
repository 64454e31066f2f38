/*
 * Stand-in for the Sina video SDK (com.sina.sinavideo, not served by any package registry),
 * written from the app's calls: a plain player over the platform android.widget.VideoView.
 */
package com.sina.sinavideo.coreplayer.util;

import android.util.Log;

public class LogS {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
