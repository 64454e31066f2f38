/*
 * Hosts the main screen: a sliding left menu plus three bottom tabs whose fragments share one
 * container. Clicks reach getEvent through xUtils annotation binding; it hides every fragment
 * already created, then adds the chosen one on first use or shows it again, and selectTab moves
 * the highlighted icon, with the index field carrying the chosen tab between them. EventBus
 * messages drive the same switching from other screens. Logout asks for confirmation, posts the
 * user id and returns to login on success, and Back must be pressed twice within two seconds to
 * finish.
 */
package com.soltalin.trust;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.soltalin.trust.activity.ChangPwdActivity;
import com.soltalin.trust.activity.DemonstrationActivity;
import com.soltalin.trust.activity.LoginActivity;
import com.soltalin.trust.afinal.Constants;
import com.soltalin.trust.bean.EventBusBean;
import com.soltalin.trust.bean.ResBean;
import com.soltalin.trust.dialog.AlertTwoBtnDialog;
import com.soltalin.trust.dialog.LoadingDialog;
import com.soltalin.trust.fragment.AddFragment;
import com.soltalin.trust.fragment.LocalFragment;
import com.soltalin.trust.fragment.UploadFragment;
import com.soltalin.trust.http.AHttpClient;
import com.soltalin.trust.utils.FastJsonUtils;
import com.soltalin.trust.utils.ScreenUtils;
import com.soltalin.trust.utils.ToastUtils;
import com.soltalin.trust.widget.SystemBarTintManager;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MainActivity1 extends SlidingFragmentActivity {
	protected static final String TAG = "";
	@ViewInject(R.id.main_iv_local)
	private ImageView imgLocal;
	@ViewInject(R.id.main_iv_add)
	private ImageView imgAdd;
	@ViewInject(R.id.main_iv_upload)
	private ImageView imgUpload;
	@ViewInject(R.id.main_left_iv_avatar)
	private ImageView mLeftAvatar;
	@ViewInject(R.id.main_left_tv_userName)
	private TextView mLeftName;
	/**
	 * Position in imgs of the icon now highlighted; selectTab compares it with index to decide
	 * whether the highlight must move.
	 */
	private int currentIndex = 0;
	private LocalFragment localFragment;
	private ImageView[] imgs;
	private LoadingDialog loadingDialog;
	private AddFragment addFragment;
	private UploadFragment uploadFragment;
	/**
	 * Tab asked for by the latest click or event: 0 local, 1 add, 2 upload, the same order as
	 * imgs.
	 */
	private int index;
	private SlidingMenu menu;
	/**
	 * Static, so the armed state of the double-back exit is shared by every instance, and it is
	 * cleared from the timer's own thread.
	 */
	private static Boolean isExit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.include_main_layout);
		initSlidingMenu();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.title_bg_color);
		}
		// Injection must come before initData, which reads mLeftName and the tab icons filled in
		// here; the same call also binds the @Event click handler.
		initID();
		initData();
	}

	private void initSlidingMenu() {
		setBehindContentView(R.layout.include_main_left_layout);
		menu = getSlidingMenu();
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The offset is the strip of content left visible when the menu is open, e.g. a 1080 px
		// wide screen keeps 216 px showing and the menu covers 864 px.
		menu.setBehindOffset(ScreenUtils.getScreenWidth(MainActivity1.this) / 5);// 设置划出菜单的宽度

	}

	public void toggleMenu() {
		menu.toggle();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不调用父类方法，不保存任何状态
	}

	/**
	 * 设置状态栏透明
	 */
	@SuppressLint("InlinedApi")
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Only the translucent-status bit is set or cleared; the other window flags are kept.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	// 设置字体不随系统设置改变而变化
	public Resources getResources() {
		Resources res = super.getResources();
		// A fresh Configuration with fontScale 1 is applied on every call, so text sizes ignore
		// the system font-size setting.
		Configuration config = new Configuration();
		config.fontScale = 1;
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	private void initID() {
		x.view().inject(this);
	}

	private void initData() {
		EventBus.getDefault().register(this);
		mLeftName.setText(MyApplication.getPhone());
		// The array order gives the tab numbers used by index; tab 0 starts selected and its
		// fragment is added at once, matching currentIndex 0.
		imgs = new ImageView[] { imgLocal, imgAdd, imgUpload };
		imgs[0].setSelected(true);
		localFragment = new LocalFragment();
		getFragmentManager().beginTransaction().add(R.id.main_frameLayout, localFragment).commit();// 事务管理器
	}

	@Event({ R.id.main_iv_local, R.id.main_iv_add, R.id.main_iv_upload, R.id.main_iv_leftMenu, R.id.main_left_lin_demonstration,
			R.id.main_left_lin_changPwd, R.id.main_left_lin_logout })
	private void getEvent(View view) {
		switch (view.getId()) {
		case R.id.main_iv_local:
			index = 0;
			// Every existing fragment is hidden first so that only the chosen one is visible in
			// the shared container.
			hideFragments();
			if (localFragment == null) {
				localFragment = new LocalFragment();
				getFragmentManager().beginTransaction().add(R.id.main_frameLayout, localFragment).commit();
			} else {
				getFragmentManager().beginTransaction().show(localFragment).commit();
			}
			break;
		case R.id.main_iv_add:
			// Users who are not logged in are sent to login, and the return skips selectTab, so
			// the highlighted tab stays as it was.
			if (!MyApplication.isLogin()) {
				ToastUtils.showShort(MainActivity1.this, "登陆后才能增加合同,请登录!");
				goActivity(LoginActivity.class);
				
				return;
			}
			index = 1;
			hideFragments();
			if (addFragment == null) {
				addFragment = new AddFragment();
				getFragmentManager().beginTransaction().add(R.id.main_frameLayout, addFragment).commit();
			} else {
				getFragmentManager().beginTransaction().show(addFragment).commit();
			}
			break;
		case R.id.main_iv_upload:
			index = 2;
			hideFragments();
			if (uploadFragment == null) {
				uploadFragment = new UploadFragment();
				getFragmentManager().beginTransaction().add(R.id.main_frameLayout, uploadFragment).commit();
			} else {
				getFragmentManager().beginTransaction().show(uploadFragment).commit();
			}
			break;
		// The menu branches leave index unchanged, so the selectTab call below does nothing for
		// them.
		case R.id.main_iv_leftMenu:// 菜单
			toggleMenu();
			break;
		case R.id.main_left_lin_demonstration:// 演示
			Intent intent2=new Intent(MainActivity1.this,DemonstrationActivity.class);
			startActivity(intent2);
			break;
		case R.id.main_left_lin_changPwd:// 修改密码
			goActivity(ChangPwdActivity.class);
			break;
		case R.id.main_left_lin_logout:// 注销登录
			logoutDialog();
			break;

		default:
			break;
		}
		selectTab();
	}

	/** 选中index对应的底部图标 */
	private void selectTab() {
		// E.g. on local (0) tapping upload gives index 2: icon 0 is cleared, icon 2 set and
		// currentIndex becomes 2; tapping the current tab changes nothing.
		if (currentIndex != index) {
			imgs[currentIndex].setSelected(false);
			imgs[index].setSelected(true);
			currentIndex = index;
		}
	}
	
	private void goActivity(Class cls) {
		Intent intent = new Intent(MainActivity1.this, cls);
		startActivity(intent);
	}

	private void logoutDialog() {
		final AlertTwoBtnDialog dialog = new AlertTwoBtnDialog(MainActivity1.this, R.style.centerDialog_style);
		dialog.setContent("确定注销登录吗？");
		dialog.getButtonOk().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// logout only starts the request; its result arrives later in the client
				// callbacks, while the dialog closes at once.
				logout();
				dialog.dismiss();
			}
		});
		dialog.getButtonCancel().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	private void hideFragments() {
		// Each fragment is hidden in its own transaction, committed even if state has already been
		// saved.
		if (localFragment != null)
			getFragmentManager().beginTransaction().hide(localFragment).commitAllowingStateLoss();
		if (addFragment != null)
			getFragmentManager().beginTransaction().hide(addFragment).commitAllowingStateLoss();
		if (uploadFragment != null)
			getFragmentManager().beginTransaction().hide(uploadFragment).commitAllowingStateLoss();
	}

	/** 连续按两次返回键就退出 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
		}
		return false;
	}

	/** 双击退出函数 */
	private void exitBy2Click() {
		Timer tExit = null;
		// First press arms the flag and a 2000 ms timer that disarms it; a second press before
		// then finishes the activity, one after it arms again.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后取消退出状态
		} else {
			finish();
		}
	}

	/** 注销 */
	private void logout() {
		showProgress();
		// The anonymous client supplies success and failed callbacks; both paths close the
		// progress dialog.
		AHttpClient ac = new AHttpClient(MainActivity1.this, "appXzUser/logout.ph") {

			@Override
			public void success(String result) {
				// The reply is parsed into ResBean and only the code "40000" counts as a
				// successful logout.
				if ("40000".equals(FastJsonUtils.getBean(result, ResBean.class).getCode())) {
					ToastUtils.showShort(MainActivity1.this, "退出成功");
					MyApplication.SetLoginState(false);
					if (!MyApplication.isRememberPwd()) {// 未记住密码: 注销时不再保留密码
						// Phone and uid are written back unchanged while the stored password
						// becomes null, so the login screen cannot refill it.
						MyApplication.setActAndPwd(MyApplication.getPhone(), null, MyApplication.getUid());
					}
					Intent intent = new Intent(MainActivity1.this, LoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					ToastUtils.showShort(MainActivity1.this, "退出失败");
				}
				dismissProgress();

			}

			@Override
			public void failed() {
				dismissProgress();
				ToastUtils.showShort(MainActivity1.this, "网络不给力……");
			}
		};
		// The server identifies the session to end by the stored user id.
		ac.addParameter("userId", MyApplication.getUid());
		ac.post();
	}

	public void dismissProgress() {

		// Safe to call when no dialog was ever created or it is already closed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void showProgress() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(MainActivity1.this, R.style.loading_dialog);
		}
		// No dialog is shown once the activity is finishing.
		if (!isFinishing() && !loadingDialog.isShowing()) {
			loadingDialog = new LoadingDialog(MainActivity1.this, R.style.loading_dialog);
			loadingDialog.show();
		}
		loadingDialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initData, so a destroyed activity stops receiving
		// events.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers this on the main thread, where fragment transactions and view changes are
	 * allowed.
	 */
	public void onEventMainThread(EventBusBean bus) {
		if (Constants.UPDATE_LIST == bus.getCode()) {
			index = 2;
			hideFragments();
			if (uploadFragment != null)
				getFragmentManager().beginTransaction().remove(uploadFragment).commit();
			uploadFragment = null;
			if (uploadFragment == null) {
				uploadFragment = new UploadFragment();
				getFragmentManager().beginTransaction().add(R.id.main_frameLayout, uploadFragment).commit();
			} else {
				getFragmentManager().beginTransaction().show(uploadFragment).commit();
			}
		} else if (Constants.SAVE_LIST == bus.getCode()) {
			// SAVE_LIST switches to the local tab, reusing its fragment if it exists.
			index = 0;
			hideFragments();
			if (localFragment == null) {
				localFragment = new LocalFragment();
				getFragmentManager().beginTransaction().add(R.id.main_frameLayout, localFragment).commit();
			} else {
				getFragmentManager().beginTransaction().show(localFragment).commit();
			}
		}
		// Moves the highlight to match the tab chosen by the event.
		selectTab();
	}
}
