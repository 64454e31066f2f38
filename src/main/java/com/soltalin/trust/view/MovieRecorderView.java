/*
 * Camera recording view. When its surface appears, it opens the chosen camera and shows a preview.
 * record hands that camera to a MediaRecorder writing a new mp4. A main-thread tick each second
 * advances the progress bar until the maximum time stops recording and calls the listener. stop
 * releases recorder and camera, and reopens the preview if the surface still exists and auto-open
 * is on.
 */
package com.soltalin.trust.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.soltalin.trust.R;

import java.io.File;
import java.io.IOException;

/**
 * 录像控件: 摄像头预览, MediaRecorder录到新文件, 按秒计时, 到最长时间自动结束
 */
public class MovieRecorderView extends LinearLayout implements SurfaceHolder.Callback {

	private SurfaceHolder mSurfaceHolder;
	private ProgressBar mProgressBar;
	private Camera mCamera;
	private MediaRecorder mMediaRecorder;
	private File mRecordFile;
	private OnRecordFinishListener mOnRecordFinishListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private int mWidth;// 视频宽
	private int mHeight;// 视频高
	private boolean isOpenCamera;// 是否一开始就打开摄像头
	private int mRecordMaxTime;// 最长录制时间(秒)
	private int mTimeCount;// 已录制时间(秒)
	private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
	/**
	 * Tracks whether the surface exists, so stop knows whether the preview can be reopened.
	 */
	private boolean mSurfaceReady;

	public interface OnRecordFinishListener {
		void onRecordFinish();
	}

	public MovieRecorderView(Context context) {
		this(context, null);
	}

	public MovieRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Defaults when attributes are missing: 640x480 video, camera opened at once, and a
		// 600-second maximum.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MovieRecorderView);
		mWidth = a.getInteger(R.styleable.MovieRecorderView_video_width, 640);
		mHeight = a.getInteger(R.styleable.MovieRecorderView_video_height, 480);
		isOpenCamera = a.getBoolean(R.styleable.MovieRecorderView_is_open_camera, true);
		mRecordMaxTime = a.getInteger(R.styleable.MovieRecorderView_record_max_time, 600);
		a.recycle();
		LayoutInflater.from(context).inflate(R.layout.movie_recorder_view, this);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mProgressBar.setMax(mRecordMaxTime);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		mSurfaceHolder = surfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		if (isOpenCamera) {
			initCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady = false;
		stop();
	}

	/** 打开摄像头并开始预览 */
	private void initCamera() {
		// Any earlier camera is released first, because Camera.open fails while the camera is
		// still held. changeCamera relies on this to switch.
		freeCameraResource();
		try {
			mCamera = Camera.open(findCamera(mCameraFacing));
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.startPreview();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			// After a failure mCamera is null, which record checks before it starts.
			freeCameraResource();
		}
	}

	private int findCamera(int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return i;
			}
		}
		// If no camera faces the requested way, camera 0 is used.
		return 0;
	}

	/** 前后摄像头切换 */
	public void changeCamera() {
		// With fewer than two cameras there is nothing to switch to, so the facing stays as it is.
		if (Camera.getNumberOfCameras() < 2) {
			return;
		}
		mCameraFacing = mCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
				? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		initCamera();
	}

	/** 开始录制, 到最长时间自动结束并回调 */
	public void record(OnRecordFinishListener onRecordFinishListener) {
		mOnRecordFinishListener = onRecordFinishListener;
		// Files go in the app's external Movies directory, or in internal storage when that
		// directory is unavailable. Each name uses the current time in milliseconds.
		File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		if (dir == null) {
			dir = getContext().getFilesDir();
		}
		dir.mkdirs();
		mRecordFile = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
		if (mCamera == null) {
			initCamera();
		}
		// If the camera still could not be opened, this call records nothing and posts no tick.
		if (mCamera == null) {
			return;
		}
		try {
			initRecord();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			// A failed setup releases the recorder and relocks the camera so the preview can
			// continue.
			releaseRecord();
			return;
		}
		mTimeCount = 0;
		mProgressBar.setProgress(0);
		mHandler.postDelayed(mTick, 1000);
	}

	private void initRecord() throws IOException {
		mMediaRecorder = new MediaRecorder();
		// The camera must be unlocked before MediaRecorder can take it over; releaseRecord locks
		// it again.
		mCamera.unlock();
		mMediaRecorder.setCamera(mCamera);
		mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mMediaRecorder.setVideoSize(mWidth, mHeight);
		mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
		// Files from the front camera get a 270-degree hint and files from the back camera get 90.
		// The hint is written into the mp4 so players rotate the video.
		mMediaRecorder.setOrientationHint(mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mMediaRecorder.setOutputFile(mRecordFile.getAbsolutePath());
		mMediaRecorder.prepare();
		mMediaRecorder.start();
	}

	private Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// Each tick adds one second. With the default maximum of 600, the 600th tick, about
			// ten minutes in, stops recording and notifies the listener.
			mTimeCount++;
			mProgressBar.setProgress(mTimeCount);
			if (mTimeCount >= mRecordMaxTime) {
				stop();
				if (mOnRecordFinishListener != null) {
					mOnRecordFinishListener.onRecordFinish();
				}
			} else {
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	/** 停止录制, 释放录像和摄像头; 画面还在时重新打开预览 */
	public void stop() {
		// Removing the pending tick first stops it from counting on or touching a released
		// recorder.
		mHandler.removeCallbacks(mTick);
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();// 没录到数据时stop会抛异常
			}
		}
		releaseRecord();
		freeCameraResource();
		// surfaceDestroyed clears the flag before calling stop, so in that case the camera stays
		// closed.
		if (mSurfaceReady && isOpenCamera) {
			initCamera();
		}
	}

	private void releaseRecord() {
		if (mMediaRecorder != null) {
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
			if (mCamera != null) {
				// Relocking returns the camera to this object after the recorder used it.
				mCamera.lock();
			}
		}
	}

	private void freeCameraResource() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/** 已录制的秒数 */
	public int getTimeCount() {
		return mTimeCount;
	}

	public File getmRecordFile() {
		return mRecordFile;
	}
}
