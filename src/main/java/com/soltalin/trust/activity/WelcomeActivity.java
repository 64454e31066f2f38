/*
 * After a two-second delay, tries to log in automatically with the phone and password stored in
 * MyApplication, and opens LoginActivity if either is missing. goLogin posts the credentials. With
 * code "40000" it stores the returned user id, marks the user logged in and opens MainActivity1.
 * Codes "40007" and "40002" leave this screen as it is. Any other code, or a network failure,
 * clears the stored credentials, marks the user logged out and still opens MainActivity1.
 * onDestroy drops the pending delayed task.
 */
package com.soltalin.trust.activity;

import android.content.Intent;
import android.os.Handler;

import com.soltalin.trust.BaseActivity;
import com.soltalin.trust.MainActivity1;
import com.soltalin.trust.MyApplication;
import com.soltalin.trust.R;
import com.soltalin.trust.bean.ResBean;
import com.soltalin.trust.db.UserBean;
import com.soltalin.trust.http.AHttpClient;
import com.soltalin.trust.utils.FastJsonUtils;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {
	/**
	 * Holds the delayed start task so that onDestroy can cancel it.
	 */
	private Handler handler = new Handler();
	private String phone;
	private String password;

	@Override
	protected void initData() {
		phone = MyApplication.getPhone();
		password = MyApplication.getPwd();

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Only null values count as missing here; empty strings still go to goLogin.
				if (phone != null && password != null) {
					goLogin(phone, password);
				} else {
					Intent intent = new Intent(WelcomeActivity.this,
							LoginActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// A null token removes every pending callback, so closing the screen within the two
			// seconds prevents any navigation.
			handler.removeCallbacksAndMessages(null);
		}
	}

	private void goLogin(final String userName, final String pwd) {
		showProgress();
		AHttpClient client = new AHttpClient(this, "appXzUser/selectXzUserByLogin.ph") {
			@Override
			public void success(String result) {
				ResBean rb = FastJsonUtils.getBean(result, ResBean.class);
				if ("40000".equals(rb.getCode())) {
					UserBean user = FastJsonUtils.getBean(rb.getResobj(),
							UserBean.class);
					// Saves the same credentials that were sent, together with the user id taken
					// from the response payload.
					MyApplication.setActAndPwd(userName, pwd, user.getUserId());
					MyApplication.SetLoginState(true);
					Intent it = new Intent();
					it.setClass(WelcomeActivity.this, MainActivity1.class);
					startActivity(it);
					finish();
				} else if ("40007".equals(rb.getCode())
						|| "40002".equals(rb.getCode())) {
					// 这两种返回码不做处理
				} else {
					// Any other code clears the stored login but still continues to MainActivity1
					// in a logged-out state.
					showToast(TAG, "自动登录失败");
					MyApplication.SetLoginState(false);
					MyApplication.setActAndPwd(null, null, null);
					Intent it = new Intent();
					it.setClass(WelcomeActivity.this, MainActivity1.class);
					startActivity(it);
					finish();
				}
				// Runs for every code, including the two that leave the user on this screen
				// without navigating.
				dismissProgress();
			}

			@Override
			public void failed() {
				dismissProgress();
				showToast(TAG, "网络不给力……");
				MyApplication.SetLoginState(false);
				MyApplication.setActAndPwd(null, null, null);
				Intent it = new Intent();
				it.setClass(WelcomeActivity.this, MainActivity1.class);
				startActivity(it);
				finish();
			}
		};
		// The stored phone value is sent as the "username" parameter.
		client.addParameter("username", userName);
		client.addParameter("pass", pwd);
		client.post();
	}
}
