/*
 * Opens the listed activities, each with the extras the test supplies. It checks that the fields
 * each one binds with xUtils' @ViewInject are non-null after setup, then clicks the three main
 * tabs and checks the bindings and visibility of each fragment. Two further tests check plain
 * rules: RegexUtils' ID-card and character checks, and a WheelTime round trip of a leap-day date.
 * setUp starts the stub server and marks the user logged in before any screen is built.
 */
package com.soltalin.trust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.soltalin.trust.activity.ChangPwdActivity;
import com.soltalin.trust.activity.ContractDetaActivity;
import com.soltalin.trust.activity.DemonstrationActivity;
import com.soltalin.trust.activity.LocalFileActivity;
import com.soltalin.trust.activity.LoginActivity;
import com.soltalin.trust.activity.ShootCompletionActivity;
import com.soltalin.trust.activity.ShootVideoActivity;
import com.soltalin.trust.activity.UploadContractInfoActivity;
import com.soltalin.trust.activity.VideoPlayerActivity;
import com.soltalin.trust.activity.VideoScanActivity;
import com.soltalin.trust.activity.WelcomeActivity;
import com.soltalin.trust.db.ContractBean;
import com.soltalin.trust.test.TestSlidingMenu;
import com.soltalin.trust.utils.RegexUtils;
import com.soltalin.trust.view.timepicker.TimePopupWindow;
import com.soltalin.trust.view.timepicker.lib.WheelTime;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xutils.view.annotation.ViewInject;

/** Every screen and tab opens with the views its code binds; the ID card and date wheel rules. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() {
		TestSupport.server();
		TestSupport.loggedIn();
	}

	@After
	public void tearDown() {
		TestSupport.destroyBuilt(); // EventBus.unregister: else a later test's events reach it and dismiss its progress dialog
	}

	/**
	 * Only fields declared on the runtime class are checked, not inherited ones. A null field
	 * fails with "Class.field" as the message.
	 */
	private static void assertBound(Object screen) throws IllegalAccessException {
		for (Field f : screen.getClass().getDeclaredFields())
			if (f.isAnnotationPresent(ViewInject.class)) {
				f.setAccessible(true);
				assertNotNull(screen.getClass().getSimpleName() + "." + f.getName(), f.get(screen));
			}
	}

	private static Activity open(Class<? extends Activity> cls, Intent intent) throws IllegalAccessException {
		// setClassName makes the intent explicit, naming the activity being built.
		Activity a = Robolectric.buildActivity(cls, intent.setClassName("com.soltalin.trust", cls.getName())).setup().get();
		assertBound(a);
		return a;
	}

	@Test
	public void everyScreenAndTabOpens() throws Exception {
		// One bean serves the three screens that take a contract. Its path is also passed as
		// viewPath to the completion and player screens.
		ContractBean bean = new ContractBean();
		bean.setHeTongCode("HT-1");
		bean.setFilePath("/tmp/none.mp4");
		Class<?>[] plain = { WelcomeActivity.class, LoginActivity.class, ChangPwdActivity.class, DemonstrationActivity.class,
				LocalFileActivity.class, VideoScanActivity.class, TestSlidingMenu.class };
		for (Class<?> cls : plain)
			open(cls.asSubclass(Activity.class), new Intent());
		open(ShootVideoActivity.class, new Intent().putExtra("bean", bean));
		open(ShootCompletionActivity.class, new Intent().putExtra("bean", bean).putExtra("viewPath", "/tmp/none.mp4"));
		open(ContractDetaActivity.class, new Intent().putExtra("bean", bean));
		open(UploadContractInfoActivity.class, new Intent().putExtra("heTongId", "1"));
		open(VideoPlayerActivity.class, new Intent().putExtra("viewPath", "/tmp/none.mp4"));

		// Only the main activity goes through TestSupport.built, so tearDown destroys it and its
		// EventBus registration.
		Activity main = TestSupport.built(Robolectric.buildActivity(MainActivity1.class).setup()).get();
		assertBound(main);
		for (int tab : new int[] { R.id.main_iv_add, R.id.main_iv_upload, R.id.main_iv_local }) {
			TestSupport.click(main.findViewById(tab));
			// Runs the click's fragment transaction at once, so the selection state and the
			// fragment list are current when checked.
			main.getFragmentManager().executePendingTransactions();
			assertTrue(main.findViewById(tab).isSelected());
		}
		// The local tab was clicked last, so it alone must be visible, while the add and upload
		// fragments stay added but hidden.
		for (Fragment f : main.getFragmentManager().getFragments()) {
			assertBound(f);
			assertEquals(f.isHidden(), !(f instanceof com.soltalin.trust.fragment.LocalFragment));
		}
	}

	@Test
	public void idCardAndIllegalCharacterRules() {
		// An 18-digit number ending in X and a 15-digit number are accepted. A wrong final
		// character, an impossible date (30 February) and a 16-digit string are refused.
		assertTrue(RegexUtils.checkIdCard("11010519491231002X"));
		assertTrue(RegexUtils.checkIdCard("110105491231002"));
		assertFalse("bad checksum", RegexUtils.checkIdCard("110105194912310021"));
		assertFalse("no such date", RegexUtils.checkIdCard("110105194902300023"));
		assertFalse("too short", RegexUtils.checkIdCard("1101051949123100"));
		// A sample mixing Chinese characters, a letter, a hyphen, a digit and parentheses passes.
		// A semicolon or a space makes the text fail.
		assertTrue(RegexUtils.isHeFaZiFu("信保-A(2)"));
		assertFalse(RegexUtils.isHeFaZiFu("信保;1"));
		assertFalse(RegexUtils.isHeFaZiFu("a b"));
	}

	@Test
	public void pickedDateComesBackTheSame() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		View view = View.inflate(a, R.layout.dialog_timepicker, null);
		WheelTime wheel = new WheelTime(view.findViewById(R.id.lin_timepicker), TimePopupWindow.Type.YEAR_MONTH_DAY);
		// Months are zero-based here, so month 1, day 29 is 29 February 2024, a leap year.
		wheel.setPicker(2024, 1, 29, 10, 30);
		wheel.setCyclic(true);
		// getTime's string is parsed with WheelTime.dateFormat and reformatted, so only the date
		// part is compared.
		assertEquals("2024-02-29", new java.text.SimpleDateFormat("yyyy-MM-dd").format(WheelTime.dateFormat.parse(wheel.getTime())));
	}
}
