/*
 * Checks the splash's three ways out: the countdown opening the player, a touch opening it at
 * once, and Back closing it with no player afterwards. Each test reads started intents from the
 * shadow activity. getNextStartedActivity consumes the intent it returns, so a later null means
 * nothing else was started.
 */
package com.callano.aghanyramadan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	// Job 1: the player opens about three seconds in, and the splash closes
	@Test
	public void opensThePlayerAfterThreeSeconds() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// 2900 ms and then 200 ms bracket the three-second mark: nothing has started at 2.9 s, and
		// the player has by 3.1 s.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(AndroidBuildingMusicPlayerActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	// Job 2: a touch opens the player at once, and the countdown opens it no second time
	@Test
	public void aTouchSkipsTheSplash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A bare ACTION_DOWN at time 0 and point (0, 0).
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(AndroidBuildingMusicPlayerActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Five seconds covers the countdown's end; null here means the countdown started nothing
		// more.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	// Back during the countdown closes the splash, and the player is not opened after it
	@Test
	public void backDuringTheCountdownOpensNoPlayer() {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		controller.get().onBackPressed();
		// Runs the rest of the lifecycle that Back starts, so the activity is destroyed before the
		// clock moves.
		controller.pause().stop().destroy();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
