/*
 * Checks that remote config defaults reach preferences even when the startup fetch fails: idling
 * the main looper runs the fetch's outcome, after which the cross-app name and package preferences
 * hold the XML default values.
 */
package com.pribelio.moviemaker.external.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pribelio.moviemaker.util.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigHelperTest {

    @Test
    public void failedFetchAtStartStillAppliesTheXmlDefaults() {
        // MainApplication.onCreate has started the fetch; the stand-in has no server, so it fails.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Movie Maker", PrefUtils.getString("CROSS_APP_NAME_PREF", null));
        assertEquals("com.pribelio.moviemaker", PrefUtils.getString("CROSS_PACKAGE_NAME_PREF", null));
    }
}
