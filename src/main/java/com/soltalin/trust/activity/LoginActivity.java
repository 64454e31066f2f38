/*
 * Logs the user in against the server and keeps the remember-password choice. initData fills in
 * the stored phone number as the username and, when the remember flag is on, the stored password,
 * then hooks the checkbox so each change updates that flag at once. A login tap checks that both
 * fields are filled and posts them; a 40000 reply stores the credentials and user id, marks the
 * user logged in and moves to the main screen.
 */
package com.soltalin.trust.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.soltalin.trust.BaseActivity;
import com.soltalin.trust.MainActivity1;
import com.soltalin.trust.MyApplication;
import com.soltalin.trust.R;
import com.soltalin.trust.bean.ResBean;
import com.soltalin.trust.db.UserBean;
import com.soltalin.trust.http.AHttpClient;
import com.soltalin.trust.utils.FastJsonUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描    述：登陆界面
 */

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @ViewInject(R.id.login_et_userName)private EditText mUserName;// 请输入用户名
    @ViewInject(R.id.login_et_pwd)private EditText mPwd;// 请输入密码
    @ViewInject(R.id.login_checkBox)private CheckBox mRememberPwd;// 记住密码框
    
	@Override
	protected void initData() {
		// 获取是否需要记住密码
		boolean isRememberPwd = MyApplication.isRememberPwd();
		if (isRememberPwd) {
			mRememberPwd.setChecked(true);
			// 读取保存的密码
			String pwd = MyApplication.getPwd();
			mPwd.setText(pwd);
		} else {
			mRememberPwd.setChecked(false);
		}
		String userName = MyApplication.getPhone();
		mUserName.setText(userName);
		// The listener is attached after the initial setChecked, so restoring the saved state does
		// not write the flag back.
		mRememberPwd.setOnCheckedChangeListener(this);
	}
	@Event({R.id.login_btn_goLogin})
	private void getEvent(View v) {
		switch(v.getId()){
		
			case R.id.login_btn_goLogin://登录
				String userName = mUserName.getText().toString();
				String pwd = mPwd.getText().toString();
				if (TextUtils.isEmpty(userName)) {
					showToast(TAG, "请输入用户名");
				}else if (TextUtils.isEmpty(pwd)) {
					showToast(TAG, "请输入登录密码");
				}else 
					goLogin(userName,pwd);					
				break;
		
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.login_checkBox:
			if (isChecked) {
				// Setting the box to the value it already has raises no further change event, so
				// this does not loop.
				mRememberPwd.setChecked(true);
				MyApplication.setRememberPwd(true);
			} else {
				mRememberPwd.setChecked(false);
				MyApplication.setRememberPwd(false);
				}
			break;
		}
	}



	/**
	 * 调接口登录
	 */
 	private void goLogin(final String userName, final String pwd) {
		showProgress();
		AHttpClient client=new AHttpClient(this,"appXzUser/selectXzUserByLogin.ph") {
			@Override
			public void success(String result) {
				ResBean res=FastJsonUtils.getBean(result, ResBean.class);
				// The resobj payload is parsed as a UserBean, and its user id is saved together
				// with the name and password as typed.
				if("40000".equals(res.getCode())){
					UserBean bean=FastJsonUtils.getBean(res.getResobj(), UserBean.class);
					MyApplication.setActAndPwd(userName,pwd,bean.getUserId());
					MyApplication.SetLoginState(true);
					showToast(TAG, "登录成功");
					Intent intent = new Intent();						
					intent.setClass(LoginActivity.this, MainActivity1.class);
					startActivity(intent);
					finish();
				}else if(!"40007".equals(res.getCode())&&!"40002".equals(res.getCode())){
					showToast(TAG, "登录失败");
				}
				dismissProgress();
			}
			@Override
			public void failed() {
				dismissProgress();
				showToast(TAG, "网络不给力……");
			}
		};
		client.addParameter("username",userName);
		client.addParameter("pass", pwd);
		client.post();
	}
}
