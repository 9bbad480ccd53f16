/*
 * Checks that the splash screen hands over to Home, both when its timer ends and when a touch cuts
 * the wait short.
 */
package com.melbenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void splashHandsOverToHomeWhenItsTimerEnds() throws Exception {
		final Activity splash = Host.launch();
		assertTrue(splash instanceof SplashScreen);
		final Intent next = Host.nextIntent(splash);
		assertEquals("com.melbenor.Home", next.getAction());
		assertTrue(splash.isFinishing());
		assertTrue(Host.start(next) instanceof Home);
	}

	@Test
	public void aTouchEndsTheWait() throws Exception {
		final SplashScreen splash = (SplashScreen) Host.launch();
		// Ten minutes is far beyond Host's fifteen-second wait, so only the touch can start Home
		// in time.
		splash.durationMillis = 600000;
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(Host.start(Host.nextIntent(splash)) instanceof Home);
	}
}
