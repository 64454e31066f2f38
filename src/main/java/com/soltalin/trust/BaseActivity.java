/*
 * Base for the app's activities. onCreate first runs x.view().inject(this), then sets TAG to the
 * concrete class's simple name, then calls the subclass's initData, so initData sees both. The
 * first showProgress creates one loading dialog for the activity, and later show and dismiss calls
 * reuse it.
 */
package com.soltalin.trust;

import android.app.Activity;
import android.os.Bundle;

import com.soltalin.trust.dialog.LoadingDialog;
import com.soltalin.trust.utils.ToastUtils;

import org.xutils.x;

/**
 * 描述:  Activity的基类
 */
public abstract class BaseActivity extends Activity {

	protected String TAG;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		x.view().inject(this);
		TAG = this.getClass().getSimpleName();
		initData();
	}

	protected abstract void initData();

	public void showToast(String tag, String msg) {
		ToastUtils.showShort(this, msg);
	}

	public void showProgress() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
		}
		if (!isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		loadingDialog.setCanceledOnTouchOutside(true);
	}

	public void dismissProgress() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
