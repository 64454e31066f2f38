/*
 * Progress dialog with a bar, a text line and one button. Callers drive all three through the
 * setter and getters, and the constructor fixes the layout and the touch-outside behaviour.
 */
package com.soltalin.trust.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltalin.trust.R;

/**
 * 上传进度框: 进度条, 百分比/结果文字, 取消按钮
 */
public class UpdateDialog2 extends Dialog {

	private TextView mContent;
	private Button mOk;
	private ProgressBar mBar;

	public UpdateDialog2(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_update);
		// The dialog closes only through code or the back key, not through a tap outside it.
		setCanceledOnTouchOutside(false);
		mContent = (TextView) findViewById(R.id.tv_content);
		mOk = (Button) findViewById(R.id.btn_ok);
		mBar = (ProgressBar) findViewById(R.id.update_pb_bar);
	}

	public void setContent(String content) {
		mContent.setText(content);
	}

	public Button getButtonOk() {
		return mOk;
	}

	public ProgressBar getProgressBar() {
		return mBar;
	}
}
