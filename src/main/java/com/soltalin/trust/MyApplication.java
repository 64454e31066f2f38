/*
 * Prepares process-wide services when the app starts: a private preferences store, xUtils, the
 * local database, crash reporting and the video player. Static helpers then read and write login
 * data in that store, so sp must be assigned here before any of them runs. Reads return null or
 * false when a key was never written.
 */
package com.soltalin.trust;

import android.app.Application;
import android.content.SharedPreferences;

import com.sina.sinavideo.sdk.utils.VDApplication;
import com.sina.sinavideo.sdk.utils.VDResolutionManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.soltalin.trust.db.YingXiaoDb;

import org.xutils.x;

public class MyApplication extends Application {
	boolean is = false;
	public static SharedPreferences sp;

	@Override
	public void onCreate() {
		super.onCreate();
		sp = getSharedPreferences("TTCOTrust", MODE_PRIVATE);
		x.Ext.init(this);
		x.Ext.setDebug(true);// 可以输出debug
		// 初始化数据库
		new YingXiaoDb(this);
		//腾讯bugly
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		//新浪视频
		VDApplication.getInstance().initPlayer(this);//初始化Application
		VDResolutionManager.getInstance(this).init(1);
	}

	/**
	 * 登录成功后存储用户名、密码和用户id
	 */
	public static void setActAndPwd(String phone, String password, String uid) {
		// Phone, password and uid are written together in one commit; a null argument stores null
		// for that key.
		SharedPreferences.Editor sp_editor = sp.edit();
		sp_editor.putString("phone", phone);
		sp_editor.putString("pwd", password);
		sp_editor.putString("uid", uid);
		sp_editor.commit();
	}

	/**
	 * 获得用户id
	 */
	public static String getUid() {
		return sp.getString("uid", null);
	}

	/**
	 * 获得手机号
	 */
	public static String getPhone() {
		return sp.getString("phone", null);
	}

	/**
	 * 获得密码
	 */
	public static String getPwd() {
		return sp.getString("pwd", null);
	}

	/**
	 * 判断是否登录
	 */
	public static Boolean isLogin() {
		// Stays false until SetLoginState(true) has been called.
		return sp.getBoolean("loginState", false);
	}

	/**
	 * 存储登录状态
	 */
	public static void SetLoginState(boolean b) {
		SharedPreferences.Editor sp_editor = sp.edit();
		sp_editor.putBoolean("loginState", b);
		sp_editor.commit();
	}

	/**
	 * 保存整数值
	 */
	private void setInt(int title) {
		SharedPreferences.Editor sp_editor = sp.edit();
		sp_editor.putInt("INT", title);
		sp_editor.commit();
	}

	/**
	 * 获得整数值，默认90
	 */
	private int getInt() {
		// Returns 90 until setInt has stored a value.
		return sp.getInt("INT", 90);
	}

	/**
	 * 记住密码
	 */
	public static void setRememberPwd(boolean b) {
		SharedPreferences.Editor sp_editor = sp.edit();
		sp_editor.putBoolean("rememberPwd", b);
		sp_editor.commit();
	}

	/**
	 * 是否记住密码
	 */
	public static Boolean isRememberPwd() {
		return sp.getBoolean("rememberPwd", false);
	}
}
