/*
 * Pairs a video's file path with its thumbnail bitmap. LocalVideoUtil fills both, and
 * VideoGridViewAdapter shows the thumbnail and broadcasts the path.
 */
package com.soltalin.trust.bean;

import android.graphics.Bitmap;

/**
 * 手机里的一个视频: 路径和缩略图
 */
public class VideoBean {

	private String path;
	private Bitmap thumbnail;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
}
