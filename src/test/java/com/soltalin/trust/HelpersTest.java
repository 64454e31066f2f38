/*
 * Checks two utility classes on their own: TelephonyManagerUtils, whose getters must return what
 * the shadowed TelephonyManager is set to report, and DateUtils, whose conversions between
 * strings, Dates and millisecond longs are checked, along with how each conversion answers null or
 * unparseable input.
 */
package com.soltalin.trust;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.soltalin.trust.utils.DateUtils;
import com.soltalin.trust.utils.TelephonyManagerUtils;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	/**
	 * Pattern with hours and minutes, used wherever the time of day matters.
	 */
	static final String F = "yyyy-MM-dd HH:mm";

	@Test
	public void telephony() {
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		ShadowTelephonyManager s = shadowOf(tm);
		s.setDeviceId("860000000000001");
		s.setLine1Number(TestSupport.PHONE);
		s.setNetworkOperatorName("中国移动");
		s.setSimState(TelephonyManager.SIM_STATE_READY);
		s.setIsNetworkRoaming(true);
		// getInstance(app) must return the system service itself, and a TelephonyManagerUtils
		// built without a context still reads the same values.
		assertSame(tm, TelephonyManagerUtils.getInstance(app));
		TelephonyManagerUtils u = new TelephonyManagerUtils();
		assertEquals("860000000000001", u.getDeviceId());
		assertEquals(TestSupport.PHONE, u.getLine1Number());
		assertEquals("中国移动", u.getNetworkOperatorName());
		assertEquals(TelephonyManager.SIM_STATE_READY, u.getSimState());
		assertTrue(u.isNetworkRoaming());
	}

	@Test
	public void dateConversions() throws Exception {
		Date d = DateUtils.string2Date("2016-07-15 10:30", F);
		assertEquals("2016-07-15", DateUtils.date2String(d));
		assertEquals("10:30", DateUtils.date2String(d, "HH:mm"));
		long ms = DateUtils.string2Long("2016-07-15 10:30", F);
		assertEquals(DateUtils.date2Long(d), ms);
		// Adding 59 s still formats to 10:30, because the pattern drops seconds.
		assertEquals("2016-07-15 10:30", DateUtils.longToString(ms + 59000, F));
		// Going back through a date-only pattern drops the time, giving the same Date as parsing
		// 2016-07-15 alone.
		assertEquals(DateUtils.string2Date("2016-07-15"), DateUtils.longToDate(ms, "yyyy-MM-dd"));
		// A null Date formats to an empty string; failed parses give null for Dates and 0 for
		// longs.
		assertEquals("", DateUtils.date2String(null));
		assertEquals("", DateUtils.date2String(null, F));
		assertNull(DateUtils.string2Date("15.07.2016"));
		assertNull(DateUtils.string2Date("2016-07-15", F));
		assertNull(DateUtils.string2Date(null, F));
		assertEquals(0, DateUtils.string2Long("x", F));
	}

	@Test
	public void after() {
		Date morning = DateUtils.string2Date("2016-07-15 08:00", F), evening = DateUtils.string2Date("2016-07-15 20:00", F);
		Date next = DateUtils.string2Date("2016-07-16 00:00", F);
		// In all three cases the result is true exactly when the first argument has the earlier
		// time of day, whatever the dates.
		assertTrue(DateUtils.after(next, evening));
		assertTrue(DateUtils.after(morning, evening));
		assertFalse(DateUtils.after(evening, next));
	}
}
