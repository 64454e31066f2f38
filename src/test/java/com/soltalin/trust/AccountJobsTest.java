/*
 * Drives the account screens under Robolectric: each test starts the server with
 * TestSupport.server(), opens activities through open() so tearDown can hand them to
 * destroyBuilt(), types into fields by resource id and clicks. It then checks toasts, the next
 * started activity and the login state that MyApplication holds. Server replies are awaited with
 * waitFor, waitForToast or awaitNext rather than checked straight after the click.
 */
package com.soltalin.trust;

import static com.soltalin.trust.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.soltalin.trust.activity.ChangPwdActivity;
import com.soltalin.trust.activity.LoginActivity;
import com.soltalin.trust.activity.WelcomeActivity;
import com.soltalin.trust.dialog.AlertTwoBtnDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, login, logout and change password, through the app's screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	@Before
	public void setUp() {
		server();
	}

	@After
	public void tearDown() {
		destroyBuilt();
	}

	private static <T extends Activity> T open(Class<T> cls) {
		// built() hands the controller to TestSupport for cleanup in tearDown; setup() takes the
		// activity through create, start and resume.
		return built(Robolectric.buildActivity(cls).setup()).get();
	}

	/** The activity a waits to start (after a request), built and shown. */
	private static <T extends Activity> T awaitNext(Activity a) {
		// Peeking leaves the intent queued; the wait ends as soon as the activity under test has
		// asked to start another.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return next(a);
	}

	/** Welcome past its 2-second splash. */
	private static Activity welcome() {
		Activity w = open(WelcomeActivity.class);
		// Runs the main looper's tasks that fall due within two seconds, so whatever
		// WelcomeActivity posts for its splash has fired before callers look for the next
		// activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return w;
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void login(LoginActivity a, String phone, String pwd) {
		type(a, R.id.login_et_userName, phone);
		type(a, R.id.login_et_pwd, pwd);
		click(a.findViewById(R.id.login_btn_goLogin));
	}

	private static void changePwd(Activity a, String old, String pwd, String pwd2) {
		type(a, R.id.changePwd_et_oldPwd, old);
		type(a, R.id.changePwd_et_newPwd, pwd);
		type(a, R.id.changePwd_et_newPwd2, pwd2);
		click(a.findViewById(R.id.changePwd_btn_confirm));
	}

	@Test
	public void savedAccountLogsInByItself() {
		loggedIn();
		// With the account saved by loggedIn() but the login flag cleared, the welcome screen has
		// to log in on its own for isLogin() to end up true.
		MyApplication.SetLoginState(false);
		Activity main = awaitNext(welcome());
		assertTrue(main instanceof MainActivity1);
		assertEquals(PHONE, text(main, R.id.main_left_tv_userName));
		assertTrue(MyApplication.isLogin());
		assertEquals(UID, MyApplication.getUid());
	}

	@Test
	public void noAccountOrRefusedLogin() {
		// With no saved account the welcome screen goes straight to LoginActivity.
		assertTrue(next(welcome()) instanceof LoginActivity);

		// A saved account with a wrong password and the flag set: the automatic login is refused,
		// yet the app still opens MainActivity1, after clearing the stored phone and password.
		MyApplication.setActAndPwd(PHONE, "wrong", UID);
		MyApplication.SetLoginState(true);
		Activity w = welcome();
		waitForToast("自动登录失败");
		Activity main = awaitNext(w);
		assertTrue(main instanceof MainActivity1);
		assertNull(MyApplication.getPhone());
		assertNull(MyApplication.getPwd());
		assertFalse(MyApplication.isLogin());
		assertEquals("", text(main, R.id.main_left_tv_userName));
	}

	@Test
	public void loginStoresAccountAndPrefills() {
		LoginActivity a = open(LoginActivity.class);
		((CheckBox) a.findViewById(R.id.login_checkBox)).setChecked(true);
		login(a, PHONE, PASSWORD);
		assertTrue(awaitNext(a) instanceof MainActivity1);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(PHONE, MyApplication.getPhone());
		assertEquals(PASSWORD, MyApplication.getPwd());
		assertEquals(UID, MyApplication.getUid());
		assertTrue(MyApplication.isLogin());
		assertTrue(a.isFinishing());

		LoginActivity again = open(LoginActivity.class);
		assertEquals(PHONE, text(again, R.id.login_et_userName));
		assertEquals(PASSWORD, text(again, R.id.login_et_pwd));
		assertTrue(((CheckBox) again.findViewById(R.id.login_checkBox)).isChecked());
	}

	@Test
	public void loginRefusals() {
		LoginActivity a = open(LoginActivity.class);
		// Empty user name and empty password are each refused locally with a toast.
		login(a, "", PASSWORD);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		login(a, PHONE, "");
		assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
		assertNull("no request", ShadowDialog.getLatestDialog());

		login(a, PHONE, "wrong");
		waitForToast("登录失败");
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNull(MyApplication.getPwd());
		assertFalse(MyApplication.isLogin());

		// The password is stored directly here, but the box was never ticked in this test, so the
		// field stays empty.
		MyApplication.setActAndPwd(PHONE, PASSWORD, UID);
		assertEquals("without remember-password no prefill", "", text(open(LoginActivity.class), R.id.login_et_pwd));
	}

	@Test
	public void logoutAfterConfirm() {
		loggedIn();
		MainActivity1 m = open(MainActivity1.class);
		click(m.findViewById(R.id.main_left_lin_logout));
		AlertTwoBtnDialog d = (AlertTwoBtnDialog) ShadowDialog.getLatestDialog();
		// Cancelling the confirm dialog must close it and leave the user logged in; the second
		// attempt confirms.
		d.getButtonCancel().performClick();
		assertFalse(d.isShowing());
		assertTrue(MyApplication.isLogin());

		click(m.findViewById(R.id.main_left_lin_logout));
		d = (AlertTwoBtnDialog) ShadowDialog.getLatestDialog();
		d.getButtonOk().performClick();
		assertTrue(awaitNext(m) instanceof LoginActivity);
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertFalse(MyApplication.isLogin());
		assertNull("without remember-password no password kept", MyApplication.getPwd());
		// Logout keeps the phone number stored for prefill.
		assertEquals(PHONE, MyApplication.getPhone());
		assertTrue(m.isFinishing());
	}

	@Test
	public void logoutRefused() {
		loggedIn();
		// A uid the server does not know makes the logout request fail, so the app still counts as
		// logged in and no screen is started.
		MyApplication.setActAndPwd(PHONE, PASSWORD, "999");
		MainActivity1 m = open(MainActivity1.class);
		click(m.findViewById(R.id.main_left_lin_logout));
		((AlertTwoBtnDialog) ShadowDialog.getLatestDialog()).getButtonOk().performClick();
		waitForToast("退出失败");
		assertTrue(MyApplication.isLogin());
		assertNull(shadowOf(m).getNextStartedActivity());
	}

	@Test
	public void changePassword() {
		loggedIn();
		Activity c = open(ChangPwdActivity.class);
		changePwd(c, PASSWORD, "654321", "654321");
		// The finally block sets the server's password back to PASSWORD even if an assertion
		// fails, so later tests that log in with PASSWORD still work; its wait accepts either a
		// finished screen or the failure toast, so cleanup ends whichever way the reset goes.
		try {
			waitForToast("密码修改成功");
			assertEquals("654321", MyApplication.getPwd());
			assertTrue(c.isFinishing());
			LoginActivity a = open(LoginActivity.class);
			login(a, PHONE, "654321");
			assertTrue(awaitNext(a) instanceof MainActivity1);
		} finally {
			Activity back = open(ChangPwdActivity.class);
			changePwd(back, "654321", PASSWORD, PASSWORD);
			waitFor(() -> back.isFinishing() || "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void changePasswordRefusals() {
		loggedIn();
		Activity c = open(ChangPwdActivity.class);
		// Checks run in this order: old password, new password, then the two new entries must
		// match; each refusal is a local toast and no dialog appears.
		changePwd(c, "", "1", "1");
		assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
		changePwd(c, PASSWORD, "", "");
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		changePwd(c, PASSWORD, "1", "2");
		assertEquals("两次密码输入不一致，请确定后输入", ShadowToast.getTextOfLatestToast());
		assertNull("no request", ShadowDialog.getLatestDialog());

		changePwd(c, "wrong", "1", "1");
		waitForToast("密码修改失败");
		// With an unknown uid the reply is no_user_info; the stored password stays PASSWORD and
		// the screen stays open.
		MyApplication.setActAndPwd(PHONE, PASSWORD, "999");
		changePwd(c, PASSWORD, "1", "1");
		waitForToast(c.getString(R.string.no_user_info));
		assertEquals(PASSWORD, MyApplication.getPwd());
		assertFalse(c.isFinishing());
	}
}
