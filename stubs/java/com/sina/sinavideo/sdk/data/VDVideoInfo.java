/*
 * Stand-in for the Sina video SDK (com.sina.sinavideo, not served by any package registry),
 * written from the app's calls: a plain player over the platform android.widget.VideoView.
 */
package com.sina.sinavideo.sdk.data;

/** 一个视频: 标题, id, 播放地址 */
public class VDVideoInfo {

	public String mTitle;
	public String mVideoId;
	public String mPlayUrl;
}
