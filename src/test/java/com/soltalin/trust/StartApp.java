package com.soltalin.trust;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.soltalin.trust.activity.WelcomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: the launcher screen from the manifest, past the 2-second splash. Not in the default test run. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		TestSupport.server();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity screen = TestSupport.next(welcome);
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		System.out.println("Texts: " + TestSupport.texts(screen.getWindow().getDecorView()));
	}
}
