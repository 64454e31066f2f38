package com.soltalin.trust;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalin.trust.server.StubServer;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Test helpers: the server stand-in on the port of the trust.server setting, waiting, screens. */
public final class TestSupport {
	public static final String PHONE = "13800138000", PASSWORD = "123456", UID = "1";
	/** A second account, whose contracts only the uploaded-contract tests touch. */
	public static final String PHONE6 = "13800138006", UID6 = "6";
	public static final int PORT = java.net.URI.create(System.getProperty("trust.server")).getPort();
	public static StubServer server;
	public static File files;

	private TestSupport() {
	}

	/** Starts the stand-in once a JVM, with the accounts above. */
	public static synchronized StubServer server() {
		BUILT.clear(); // a new test: the screens built before belong to tests that are over
		if (server == null) {
			try {
				files = Files.createTempDirectory("stub-files").toFile();
				server = StubServer.start(PORT, files, PHONE + ":" + PASSWORD + ":" + UID,
						PHONE6 + ":" + PASSWORD + ":" + UID6);
			} catch (BindException e) {
				throw new IllegalStateException("port " + PORT + " is taken", e);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	/** Runs the main looper until the condition holds (requests answer on other threads). */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Saved as a successful login leaves it. */
	public static void loggedIn() {
		MyApplication.setActAndPwd(PHONE, PASSWORD, UID);
		MyApplication.SetLoginState(true);
	}

	/** Clicks v; first clears xUtils' guard that drops an @Event click within 300 ms (of the fake clock, its time kept across tests) of the last. */
	public static void click(View v) {
		try {
			java.lang.reflect.Field f = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
			f.setAccessible(true);
			f.setLong(null, Long.MIN_VALUE / 2);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		v.performClick();
	}

	/** The activity that the given one started last, built and shown. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null)
			throw new AssertionError("nothing started");
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return built(Robolectric.buildActivity(cls, intent).setup()).get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Screens built for this test, for destroyBuilt() after it, so none stays registered on EventBus. */
	private static final List<ActivityController<?>> BUILT = new ArrayList<>();

	public static <T extends Activity> ActivityController<T> built(ActivityController<T> c) {
		BUILT.add(c);
		return c;
	}

	public static void destroyBuilt() {
		for (ActivityController<?> c : BUILT)
			c.destroy();
		BUILT.clear();
	}

	/** The texts a person sees on the view tree. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v.getVisibility() != View.VISIBLE)
			return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}
}
