/*
 * Drives MainActivity1 under Robolectric through tab switching, the avatar headers, the
 * sliding-menu entries, the logout dialog, the double-back exit, the login gate on the add tab and
 * the EventBus codes that switch tabs. setUp starts the stub server. Screens opened through open()
 * are recorded with TestSupport.built, so tearDown can destroy them and take them off EventBus
 * before the next test. click() and open() idle the main looper afterwards, so posted work such as
 * fragment transactions has run before any assertion.
 */
package com.soltalin.trust;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.soltalin.trust.activity.ChangPwdActivity;
import com.soltalin.trust.activity.DemonstrationActivity;
import com.soltalin.trust.activity.LoginActivity;
import com.soltalin.trust.bean.EventBusBean;
import com.soltalin.trust.fragment.AddFragment;
import com.soltalin.trust.fragment.LocalFragment;
import com.soltalin.trust.fragment.UploadFragment;
import com.soltalin.trust.test.TestSlidingMenu;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	@After
	public void tearDown() {
		TestSupport.destroyBuilt(); // EventBus.unregister
	}

	/**
	 * Goes through TestSupport.click so the xUtils click guard cannot drop a quick second click.
	 * Idling afterwards runs what the click posted before the caller checks anything.
	 */
	static void click(Activity a, int id) {
		TestSupport.click(a.findViewById(id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setup() takes the activity to resumed. The controller is recorded for tearDown, and the
	 * looper is drained so the initial fragment is attached.
	 */
	MainActivity1 open() {
		ActivityController<MainActivity1> c = TestSupport.built(Robolectric.buildActivity(MainActivity1.class).setup());
		shadowOf(Looper.getMainLooper()).idle();
		return c.get();
	}

	static Fragment shown(Activity a) {
		// Tab switching leaves the other fragments added but hidden, so after any switch this
		// filter must leave exactly one.
		List<Fragment> on = a.getFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).collect(Collectors.toList());
		assertEquals(1, on.size());
		return on.get(0);
	}

	static String started(Activity a) {
		// Each call pops one started intent from the shadow queue, so two checks in a row need two
		// starts. If nothing was started, the null intent fails here.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Sends a full press, down then up, so one call counts as one back press whichever event the
	 * activity handles.
	 */
	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void tabsMenuAndBack() throws Exception {
		TestSupport.loggedIn();
		MainActivity1 m = open();
		ViewGroup decor = (ViewGroup) m.getWindow().getDecorView();
		// Its bottom edge is the reference for the header-position check in the loop.
		View tint = decor.getChildAt(decor.getChildCount() - 1); // SystemBarTintManager's
		assertTrue(shown(m) instanceof LocalFragment);
		int[] tabs = { R.id.main_iv_add, R.id.main_iv_upload, R.id.main_iv_local };
		int[] avatars = { R.id.fragmentAdd_iv_avatar, R.id.fragmentUpload_iv_avatar, R.id.fragmentLocal_iv_avatar };
		Class<?>[] frags = { AddFragment.class, UploadFragment.class, LocalFragment.class };
		// The order is add, upload, then local, so the last pass ends on the tab shown at start.
		// In each pass the clicked tab alone is selected, its fragment is the visible one, and the
		// phone number appears only after the avatar is clicked.
		for (int i = 0; i < 3; i++) {
			click(m, tabs[i]);
			assertTrue(frags[i].isInstance(shown(m)));
			for (int t : tabs)
				assertEquals(t == tabs[i], m.findViewById(t).isSelected());
			assertFalse(TestSupport.texts(decor).contains(TestSupport.PHONE));
			int[] at = new int[2];
			m.findViewById(avatars[i]).getLocationInWindow(at);
			assertTrue(at[1] >= tint.getBottom()); // the header lies below the status-bar tint
			click(m, avatars[i]);
			assertTrue(TestSupport.texts(decor).contains(TestSupport.PHONE));
			// The second avatar click hides the number again, which the next pass needs for its
			// check that the number is absent.
			click(m, avatars[i]);
		}
		// Opens the left menu, then tries each entry. Demonstration and password change start
		// their activities, and logout shows a confirmation that cancel dismisses.
		click(m, R.id.main_iv_leftMenu);
		assertTrue(m.getSlidingMenu().isMenuShowing());
		click(m, R.id.main_left_lin_demonstration);
		assertEquals(DemonstrationActivity.class.getName(), started(m));
		click(m, R.id.main_left_lin_changPwd);
		assertEquals(ChangPwdActivity.class.getName(), started(m));
		click(m, R.id.main_left_lin_logout);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(TestSupport.texts(d.getWindow().getDecorView()).contains("确定注销登录吗？"));
		d.findViewById(R.id.btn_cancel).performClick();
		assertFalse(d.isShowing());
		// 返回: 一次提示, 2秒后重新计, 两秒内两次退出
		back(m);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// Waits 2.2 s of wall time, so this press falls outside the two-second window. It must
		// show a second toast rather than exit, and the press made straight after it finishes the
		// activity.
		Thread.sleep(2200);
		back(m);
		assertFalse(m.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		back(m);
		assertTrue(m.isFinishing());
	}

	@Test
	public void addNeedsLoginAndEventBus() throws Exception {
		// There is no loggedIn() here, so the add tab is refused. A toast appears, LoginActivity
		// is started, and the local tab stays shown and selected.
		MainActivity1 m = open();
		click(m, R.id.main_iv_add);
		assertEquals("登陆后才能增加合同,请登录!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(m));
		assertTrue(shown(m) instanceof LocalFragment);
		assertTrue(m.findViewById(R.id.main_iv_local).isSelected());
		click(m, R.id.main_iv_upload);
		// The upload fragment is kept, so the code 24 event can be checked to bring a new instance
		// rather than reshow this one.
		Fragment up = shown(m);
		click(m, R.id.main_iv_local);
		EventBusBean<?> bus = new EventBusBean<>();
		bus.setCode(24);
		EventBus.getDefault().post(bus);
		// Idling after the post lets any delivery queued for the main thread run before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(m) instanceof UploadFragment);
		assertNotSame(up, shown(m));
		assertTrue(m.findViewById(R.id.main_iv_upload).isSelected() && !m.findViewById(R.id.main_iv_local).isSelected());
		// The same bean is posted again with code 25. The test expects it to bring back the local
		// tab and move the selection to it.
		bus.setCode(25);
		EventBus.getDefault().post(bus);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(m) instanceof LocalFragment);
		assertTrue(m.findViewById(R.id.main_iv_local).isSelected() && !m.findViewById(R.id.main_iv_upload).isSelected());
	}

	@Test
	public void slidingMenuScreen() {
		TestSlidingMenu t = Robolectric.buildActivity(TestSlidingMenu.class).setup().get();
		assertNotNull(t.findViewById(R.id.main_iv_local));
		SlidingMenu menu = t.getSlidingMenu();
		int w = t.getResources().getDisplayMetrics().widthPixels;
		// Child 1 of the SlidingMenu must be the screen width less a fifth; for example, a 480 px
		// width gives 480 - 96 = 384.
		assertEquals(w - w / 5, menu.getChildAt(1).getLayoutParams().width);
		assertFalse(menu.isMenuShowing());
		// The drag starts 10 px from the left edge, moves 390 px right within 50 ms, then lifts.
		// The test expects this swipe to leave the menu open.
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 400, 310, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 400, 310, 0));
		assertTrue(menu.isMenuShowing());
	}
}
