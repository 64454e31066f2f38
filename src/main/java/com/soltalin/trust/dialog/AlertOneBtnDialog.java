/*
 * Message dialog with one button. The constructor inflates the layout and finds its views. The
 * dialog sets no click handling of its own, so callers attach it to the button from getButtonOk.
 */
package com.soltalin.trust.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.soltalin.trust.R;

/**
 * 一个按钮的提示框
 */
public class AlertOneBtnDialog extends Dialog {

	private TextView mContent;
	private Button mOk;

	public AlertOneBtnDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_alert_one_btn);
		mContent = (TextView) findViewById(R.id.tv_content);
		mOk = (Button) findViewById(R.id.btn_ok);
	}

	public void setContent(String content) {
		mContent.setText(content);
	}

	public String getContent() {
		return mContent.getText().toString();
	}

	public Button getButtonOk() {
		return mOk;
	}
}
