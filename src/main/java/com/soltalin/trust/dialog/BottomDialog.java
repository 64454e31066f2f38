/*
 * Untitled dialog pinned to the bottom of the screen at full width. The first showDialog asks the
 * subclass for its view and sets up the window; later calls only show the dialog again.
 */
package com.soltalin.trust.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 从屏幕底部弹出的对话框, 内容由子类的initView()给出
 */
public abstract class BottomDialog extends Dialog {

	private boolean created;

	public BottomDialog(Context context) {
		super(context);
		// Window features must be requested before content is set, and here content is set only in
		// showDialog.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public abstract View initView();

	public void showDialog() {
		if (!created) {
			setContentView(initView());
			Window window = getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			created = true;
		}
		show();
	}

	public void dismissDialog() {
		dismiss();
	}

	public void cancelDialog() {
		cancel();
	}
}
