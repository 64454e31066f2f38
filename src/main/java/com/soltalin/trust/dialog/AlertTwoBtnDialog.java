/*
 * Confirm/cancel dialog that only sets its message text. Neither button gets a listener here, so
 * callers fetch them with getButtonOk and getButtonCancel and decide what each one does, including
 * dismissing.
 */
package com.soltalin.trust.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.soltalin.trust.R;

/**
 * 确定/取消两个按钮的提示框
 */
public class AlertTwoBtnDialog extends Dialog {

	private TextView mContent;
	private Button mOk;
	private Button mCancel;

	public AlertTwoBtnDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_alert_two_btn);
		mContent = (TextView) findViewById(R.id.tv_content);
		mOk = (Button) findViewById(R.id.btn_ok);
		mCancel = (Button) findViewById(R.id.btn_cancel);
	}

	public void setContent(String content) {
		mContent.setText(content);
	}

	public Button getButtonOk() {
		return mOk;
	}

	public Button getButtonCancel() {
		return mCancel;
	}
}
