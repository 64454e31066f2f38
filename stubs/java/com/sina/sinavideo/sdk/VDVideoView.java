/*
 * Stand-in for the Sina video SDK (com.sina.sinavideo, not served by any package registry),
 * written from the app's calls: a plain player over the platform android.widget.VideoView.
 * VDVideoView is a FrameLayout holding a VideoView with a MediaController; play(index) plays
 * that list item's mPlayUrl (a file path or an http address).
 */
package com.sina.sinavideo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

public class VDVideoView extends FrameLayout {

	/** 最近 open 的播放器, 播放列表视图的点击交给它 */
	private static VDVideoView sOpened;

	private VideoView mVideoView;
	private ViewGroup mContainer;
	private VDVideoListInfo mList;
	private VDVideoExtListeners.OnVDVideoPlaylistListener mPlaylistListener;
	private int mIndex = -1;
	private int mPosition;
	private boolean mWasPlaying, mStopped, mFullScreen;
	private int mWidth, mHeight;

	public VDVideoView(Context context) {
		this(context, null);
	}

	public VDVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mVideoView = new VideoView(context);
		addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 全屏时放大的外层视图 */
	public void setVDVideoViewContainer(ViewGroup container) {
		mContainer = container;
	}

	public void setPlaylistListener(VDVideoExtListeners.OnVDVideoPlaylistListener listener) {
		mPlaylistListener = listener;
	}

	public void open(Context context, VDVideoListInfo list) {
		mList = list;
		mVideoView.setMediaController(new MediaController(context));
		sOpened = this;
	}

	public void play(int index) {
		VDVideoInfo info = mList == null ? null : mList.getVideoInfo(index);
		if (info == null || info.mPlayUrl == null) {
			return;
		}
		mIndex = index;
		mStopped = false;
		mVideoView.setVideoPath(info.mPlayUrl);
		mVideoView.requestFocus();
		mVideoView.start();
	}

	/** 播放列表视图点了第 position 项 */
	public static void onPlaylistItemClick(VDVideoListInfo list, int position) {
		if (sOpened != null && sOpened.mList == list && sOpened.mPlaylistListener != null) {
			sOpened.mPlaylistListener.onPlaylistClick(list.getVideoInfo(position), position);
		}
	}

	/** 全屏时返回键退出全屏 */
	public boolean onVDKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK || !mFullScreen) {
			return false;
		}
		if (getContext() instanceof Activity) {
			((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setIsFullScreen(false);
		return true;
	}

	public void setIsFullScreen(boolean full) {
		View box = mContainer != null ? mContainer : this;
		ViewGroup.LayoutParams lp = box.getLayoutParams();
		if (lp == null || full == mFullScreen) {
			return;
		}
		if (full) {
			mWidth = lp.width;
			mHeight = lp.height;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			lp.width = mWidth;
			lp.height = mHeight;
		}
		mFullScreen = full;
		box.setLayoutParams(lp);
	}

	public void onResume() {
		if (mIndex < 0) {
			return;
		}
		if (mStopped) {
			mStopped = false;
			mVideoView.setVideoPath(mList.getVideoInfo(mIndex).mPlayUrl);
		}
		mVideoView.seekTo(mPosition);
		if (mWasPlaying) {
			mVideoView.start();
		}
	}

	public void onPause() {
		if (mIndex < 0) {
			return;
		}
		mWasPlaying = mVideoView.isPlaying();
		mPosition = mVideoView.getCurrentPosition();
		mVideoView.pause();
	}

	/** 不可见时释放播放器, onResume 时重新打开并回到原位置 */
	public void onStop() {
		if (mIndex >= 0 && !mStopped) {
			mStopped = true;
			mVideoView.stopPlayback();
		}
	}

	public void release(boolean isOnlyReleaseSurface) {
		mVideoView.stopPlayback();
		mIndex = -1;
		if (sOpened == this) {
			sOpened = null;
		}
	}
}
