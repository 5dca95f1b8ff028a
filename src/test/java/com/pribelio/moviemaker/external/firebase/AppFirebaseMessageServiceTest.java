/*
 * Feeds data messages to AppFirebaseMessageService as the platform would start it, then reads back
 * the preferences it writes. deliver packs key/value pairs into the extras of a MESSAGING_EVENT
 * intent and runs create and startCommand. The message's type selects whether update info or a
 * boolean preference is stored. Since preferences persist between tests, the @After method writes
 * back each value these tests change.
 */
package com.pribelio.moviemaker.external.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.pribelio.moviemaker.util.NetworkUtils;
import com.pribelio.moviemaker.util.PrefUtils;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppFirebaseMessageServiceTest {

    /** Preferences outlive a test: the ones the messages wrote go back to a fresh install's. */
    @After
    public void forgetPreferences() {
        PrefUtils.saveUpdateInfo(1, null, null);
        PrefUtils.saveBoolean("ad_share", true);
        PrefUtils.saveBoolean("ad_setting", false);
    }

    /** Delivers a message as the platform does: a started service, the message in the extras. */
    private static void deliver(String... keysAndValues) {
        Bundle extras = new Bundle();
        // Each delivery carries a sender id under from alongside the caller's keys.
        extras.putString("from", "1234567890");
        // Arguments are read in pairs, key then value; an odd count sends the last value's index
        // past the end of the array.
        for (int i = 0; i < keysAndValues.length; i += 2) extras.putString(keysAndValues[i], keysAndValues[i + 1]);
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(extras);
        // startCommand with flags 0 and start id 1 hands the intent to the service the way a
        // platform start does.
        Robolectric.buildService(AppFirebaseMessageService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void dataOnlyVersionMessageStoresTheUpdateTheMainScreenShows() {
        // Type 0 stores code 7, name 2.1 and a one-entry feature list, after which isUpdateNeeded
        // reports an update.
        deliver("type", "0", "version_code", "7", "version_name", "2.1", "feature_1", "Faster export");

        assertEquals(7, PrefUtils.getUpdateVersionCode());
        assertEquals("2.1", PrefUtils.getUpdateVersionName());
        assertEquals(Collections.singletonList("Faster export"), PrefUtils.getUpdateNewFeatures());
        assertTrue(NetworkUtils.isUpdateNeeded());
    }

    @Test
    public void toggleAndSwitchMessagesSetBooleanPreferences() {
        // Type 2 also carries notification keys; its ad_share value of false is stored as a
        // boolean.
        deliver("gcm.notification.title", "News", "gcm.notification.body", "Ads off", "type", "2", "ad_share", "false");
        assertFalse(PrefUtils.getBoolean("ad_share", true));

        // Type 3 reads the upper-case AD_SETTING key but stores under lower-case ad_setting.
        deliver("type", "3", "AD_SETTING", "true");
        assertTrue(PrefUtils.getBoolean("ad_setting", false));
    }

    @Test
    public void aMessageIsHandledWithoutTheKeysOfAnEarlierOne() {
        deliver("type", "0", "version_code", "7", "version_name", "2.1", "feature_1", "Faster export");
        // The second version message has no feature_1, so features must read null rather than keep
        // the first message's entry.
        deliver("type", "0", "version_code", "8", "version_name", "2.2");

        assertEquals("2.2", PrefUtils.getUpdateVersionName());
        assertNull(PrefUtils.getUpdateNewFeatures());

        // A non-numeric type may end in NumberFormatException, which is tolerated; the next
        // message must still not pick up that message's feature_1.
        try {
            deliver("type", "new", "feature_1", "Faster export");
        } catch (NumberFormatException expected) {
        }
        deliver("type", "0", "version_code", "9", "version_name", "2.3");
        assertNull(PrefUtils.getUpdateNewFeatures());
    }
}
