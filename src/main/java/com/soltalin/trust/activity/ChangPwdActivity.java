/*
 * Lets the signed-in user change their password. The confirm handler checks the three fields on
 * the device, then changePwd posts the user id, old password and new password to the server. On a
 * success code it stores the new password with the cached phone and uid, then closes the screen;
 * back simply closes it.
 */
package com.soltalin.trust.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.soltalin.trust.BaseActivity;
import com.soltalin.trust.MyApplication;
import com.soltalin.trust.R;
import com.soltalin.trust.bean.ResBean;
import com.soltalin.trust.http.AHttpClient;
import com.soltalin.trust.utils.FastJsonUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_change_pwd)
public class ChangPwdActivity extends BaseActivity {
    @Override
    protected void initData() {

    }

    @ViewInject(R.id.changePwd_iv_avatar)
    private ImageView mAvatar;
    @ViewInject(R.id.changePwd_et_oldPwd)
    private EditText mOldPwd;
    @ViewInject(R.id.changePwd_et_newPwd)
    private EditText mNewPwd;
    @ViewInject(R.id.changePwd_et_newPwd2)
    private EditText mNewPwd2;

    /**
     * Checks run in order and stop at the first failure, so an empty old password is reported
     * before any mismatch. The confirmation field needs no emptiness check of its own: an empty
     * confirmation with a non-empty new password fails the equals test and is reported as a
     * mismatch.
     */
    @Event({R.id.changePwd_iv_back, R.id.changePwd_btn_confirm})
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.changePwd_iv_back:
                finish();
                break;
            case R.id.changePwd_btn_confirm:
                String oldPwd = mOldPwd.getText().toString();
                String newPwd = mNewPwd.getText().toString();
                String newPwd2 = mNewPwd2.getText().toString();
                if (TextUtils.isEmpty(oldPwd)) {
                    showToast(TAG, "请输入旧密码");
                } else if (TextUtils.isEmpty(newPwd)) {
                    showToast(TAG, "请输入新密码");
                } else if (!newPwd.equals(newPwd2)) {
                    showToast(TAG, "两次密码输入不一致，请确定后输入");
                } else {
                    changePwd(MyApplication.getUid(), oldPwd, newPwd);
                }
                break;
            default:
                break;
        }
    }

    /**
     * newPass is final so the anonymous callback can save it locally once the server accepts it;
     * oldPass is only sent for the server to check.
     */
    private void changePwd(String userId, String oldPass, final String newPass) {
        showProgress();
        AHttpClient aHttpClient = new AHttpClient(this, "appXzUser/updateUserPass.ph") {
            @Override
            public void success(String result) {
                ResBean resBean = FastJsonUtils.getBean(result, ResBean.class);
                // Only code "40000" counts as success, and the local credentials change only on
                // that branch, so a rejected request leaves the stored password unchanged. "40007"
                // shows the missing-user-info string; any other code shows a generic failure.
                if ("40000".equals(resBean.getCode())) {
                    showToast(TAG, "密码修改成功");
                    MyApplication.setActAndPwd(MyApplication.getPhone(), newPass, MyApplication.getUid());
                    finish();
                } else if ("40007".equals(resBean.getCode())) {
                    showToast(TAG, getResources().getString(R.string.no_user_info));
                } else {
                    showToast(TAG, "密码修改失败");
                }
                // The spinner from showProgress is dismissed at the end of success and also in
                // failed, so it closes however the request ends.
                dismissProgress();
            }

            @Override
            public void failed() {
                dismissProgress();
                showToast(TAG, "网络不给力……");
            }
        };
        aHttpClient.addParameter("userId", userId);
        aHttpClient.addParameter("oldPass", oldPass);
        aHttpClient.addParameter("newPass", newPass);
        aHttpClient.post();
    }


}
