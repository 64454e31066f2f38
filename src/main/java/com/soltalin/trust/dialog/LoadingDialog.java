/*
 * Spinner dialog. While shown, its image turns a full circle each second around its own center
 * with no end. The animation is built when the dialog starts and cleared when it stops.
 */
package com.soltalin.trust.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.soltalin.trust.R;

/**
 * 加载中转圈的对话框
 */
public class LoadingDialog extends Dialog {

	private ImageView mImage;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_loading);
		mImage = (ImageView) findViewById(R.id.loding_iv);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pivot values of 0.5 relative to the view itself place the rotation center in the middle
		// of the image.
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		mImage.startAnimation(rotate);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mImage.clearAnimation();
	}
}
