/*
 * Checks how long the splash stays and what it opens next. launchAndWait asserts nothing has
 * started 100 ms before the given delay and that the splash is finishing 100 ms after it, then
 * hands back the shadow to read started activities. A first launch waits 3 s, starts both
 * AboutUsActivity and MainActivity, and clears the first-launch flag. A later launch waits 4 s,
 * starts only MainActivity, and leaves the remove-ad flag false.
 */
package com.pribelio.moviemaker.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pribelio.moviemaker.util.PrefUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static ShadowActivity launchAndWait(long millis) {
        // Frames run only as the clock is moved, so the shimmer can't move it on its own.
        ShadowChoreographer.setPaused(true);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The window straddles the timer: with 3000 the first check runs at 2900 ms and the second
        // at 3100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis - 100));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        return shadowOf(splash);
    }

    @Test
    public void firstLaunchThreeSecondsThenMainWithAboutOnTop() {
        PrefUtils.setFirstTimeLaunch(true);
        ShadowActivity splash = launchAndWait(3000);
        assertEquals(AboutUsActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
        assertFalse(PrefUtils.isFirstTimeLaunch());
    }

    @Test
    public void laterLaunchGetsNoAdAndTheFourSecondTimerOpensMain() {
        PrefUtils.setFirstTimeLaunch(false);
        PrefUtils.saveBoolean("PREF_REMOVE_AD", false);
        ShadowActivity splash = launchAndWait(4000);
        assertEquals(MainActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
        // Exactly one activity is started, so no ad screen or second intent follows.
        assertNull(splash.getNextStartedActivity());
        // The store holds no purchase, so ads stay on.
        assertFalse(PrefUtils.getBoolean("PREF_REMOVE_AD", false));
    }
}
