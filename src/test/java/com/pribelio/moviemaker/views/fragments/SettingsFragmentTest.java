/*
 * Checks each entry of the settings screen by calling the preference listeners directly, not by
 * tapping list rows. Save path starts FolderListActivity for a result, and the summary is then
 * read back from the stored preference. The filename format is stored and shown as the summary.
 * Invite and rate-us each start an intent that ShadowActivity records. With no active network, the
 * Facebook entry starts nothing and shows a message on screen. Save path and format are written
 * through PrefUtils and persist past the test, so the @After method resets both keys.
 */
package com.pribelio.moviemaker.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.Preference;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.ScreenDump;
import com.pribelio.moviemaker.util.PrefUtils;
import com.pribelio.moviemaker.views.activities.FolderListActivity;
import com.pribelio.moviemaker.views.activities.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /** Preferences outlive a test: later exports start from the default folder and name. */
    @After
    public void forgetSettings() {
        // Each key is looked up from the same string resource the fragment uses, so the reset hits
        // the exact entries the test wrote.
        PrefUtils.saveString(RuntimeEnvironment.getApplication().getString(R.string.setting_pref_save_path), null);
        PrefUtils.saveString(RuntimeEnvironment.getApplication().getString(R.string.setting_pref_format_filename), null);
    }

    /**
     * Invokes the click listener by hand; a preference with no click listener set makes this throw
     * NullPointerException rather than fail an assertion.
     */
    private static void click(SettingsFragment fragment, int keyId) {
        Preference preference = fragment.findPreference(fragment.getString(keyId));
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    @Test
    public void savePathFormatAndSocialEntries() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        SettingsFragment fragment = (SettingsFragment) activity.getFragmentManager().findFragmentById(R.id.setting_container);
        ShadowActivity shadow = shadowOf(activity);

        // Save path: the folder picker opens; the folder it saves becomes the summary.
        click(fragment, R.string.setting_pref_save_path);
        // The save-path click must start an activity for a result; its request code is handed back
        // unchanged at the onActivityResult call below.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(FolderListActivity.class.getName(), picker.intent.getComponent().getClassName());
        // With 0 as the default, a missing "action_type" extra also fails this check.
        assertEquals(2, picker.intent.getIntExtra("action_type", 0));
        // The folder picker never runs. The test stores the folder itself and returns RESULT_OK
        // with null data, so the summary can only have come from the saved preference.
        PrefUtils.saveString(activity.getString(R.string.setting_pref_save_path), "/sdcard/Movies/Trips");
        fragment.onActivityResult(picker.requestCode, Activity.RESULT_OK, null);
        assertEquals("/sdcard/Movies/Trips", fragment.findPreference(activity.getString(R.string.setting_pref_save_path)).getSummary());

        Preference format = fragment.findPreference(activity.getString(R.string.setting_pref_format_filename));
        // Calling the change listener with a new pattern must both show it as the summary and
        // store it under the format key.
        format.getOnPreferenceChangeListener().onPreferenceChange(format, "yyyyMMdd");
        assertEquals("yyyyMMdd", format.getSummary());
        assertEquals("yyyyMMdd", PrefUtils.getString(activity.getString(R.string.setting_pref_format_filename), null));

        click(fragment, R.string.setting_pref_invite_friend);
        // The started intent carries the real share intent inside EXTRA_INTENT, as a chooser does,
        // so the SEND action and text are read from that inner intent.
        Intent invite = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.pribelio.moviemaker"));
        // The rate entry must start an intent whose data is the app's store page.
        click(fragment, R.string.setting_pref_rate_us);
        assertEquals("https://play.google.com/store/apps/details?id=com.pribelio.moviemaker",
                shadow.getNextStartedActivity().getDataString());

        // Without a network nothing opens and a Snackbar says so.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info is how the connectivity shadow reports that no network is
        // available.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Clears the intents recorded so far, so the null read below proves the Facebook entry
        // started nothing.
        shadow.clearNextStartedActivities();
        click(fragment, R.string.setting_pref_like_facebook);
        // The message is only checked after the main looper has run, so a view shown through a
        // posted call is on screen by then.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadow.getNextStartedActivity());
        assertTrue(ScreenDump.visibleTexts(activity).contains("No network connection"));
    }
}
