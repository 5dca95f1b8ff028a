/*
 * Drives the main screen under Robolectric: each test seeds preferences, starts the activity
 * through launch, then clicks menu rows or presses back and checks the intents, dialogs and
 * preference values that result. launch puts ffmpeg on the device host and writes the stored use
 * count before the activity is built, because setup reads both. clickButton and label reach rows
 * of the rvButton list by their index on screen. Preferences persist from one test to the next, so
 * forgetPreferences resets the remove-ad, never-rate and update-info values after each test.
 */
package com.pribelio.moviemaker.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pribelio.moviemaker.DeviceHost;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Constants;
import com.pribelio.moviemaker.util.PrefUtils;
import com.pribelio.moviemaker.views.customize.LetterSpacingTextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Preferences outlive a test: the ones written here go back to a fresh install's. */
    @After
    public void forgetPreferences() {
        PrefUtils.saveBoolean("PREF_REMOVE_AD", false);
        PrefUtils.saveBoolean("NEVER_RATE_KEY", false);
        PrefUtils.saveUpdateInfo(1, null, null);
    }

    private static ActivityController<MainActivity> launch(int usesBefore) throws Exception {
        DeviceHost.installFfmpeg(RuntimeEnvironment.getApplication());
        // usesBefore is written before setup because the activity reads it while starting;
        // launch(1) is the second use and launch(2) the third, as the rate test names them.
        PrefUtils.saveInt("usage_count_key", usesBefore);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling the main looper runs any work posted during setup, so the caller inspects a
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Intent clickButton(MainActivity activity, int index) {
        RecyclerView buttons = activity.findViewById(R.id.rvButton);
        // getChildAt counts only rows laid out on screen, so index equals adapter position only
        // while the list is not scrolled.
        buttons.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started no activity, which the remove-ad check relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String label(MainActivity activity, int index) {
        RecyclerView buttons = activity.findViewById(R.id.rvButton);
        return ((TextView) buttons.getChildAt(index).findViewById(R.id.mainDesc)).getText().toString();
    }

    @Test
    public void startAsksStoragePermissionAndMenuOpensEachScreen() throws Exception {
        PrefUtils.saveBoolean("PREF_REMOVE_AD", false);
        MainActivity activity = launch(0).get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Request code 100 and the write-storage permission are what the first start must ask for;
        // clearing started activities afterwards keeps intents fired during setup out of the menu
        // checks.
        assertEquals(100, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(activity).clearNextStartedActivities();

        // Rows 0 to 2 all open VideoLibraryActivity and differ only by the ACTION_TYPE extra, 100,
        // 103 and 104 in row order; rows 3 and 4 open the studio and settings screens.
        int[] actions = {100, 103, 104};
        for (int i = 0; i < 3; i++) {
            Intent library = clickButton(activity, i);
            assertEquals(VideoLibraryActivity.class.getName(), library.getComponent().getClassName());
            assertEquals(actions[i], library.getIntExtra("ACTION_TYPE", 0));
        }
        assertEquals(StudioActivity.class.getName(), clickButton(activity, 3).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), clickButton(activity, 4).getComponent().getClassName());

        // The billing stand-in answers unpaid: the error path shows the main content, nothing unlocks.
        assertEquals(activity.getString(R.string.main_title_remove_ad), label(activity, 5));
        // While the flag is false, row 5 is labelled remove-ad; its click starts no activity, the
        // flag stays false, the main content stays visible and the ad container stays gone.
        assertNull(clickButton(activity, 5));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainContent).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adContainer).getVisibility());
        assertFalse(PrefUtils.getBoolean("PREF_REMOVE_AD", false));

        // A second launch with the flag already true relabels row 5 as rate, and its click opens a
        // view intent on Constants.PLAY_STORE_URL.
        PrefUtils.saveBoolean("PREF_REMOVE_AD", true);
        MainActivity unlocked = launch(0).get();
        assertEquals(activity.getString(R.string.main_title_rate), label(unlocked, 5));
        assertEquals(Constants.PLAY_STORE_URL, clickButton(unlocked, 5).getDataString());
    }

    @Test
    public void appNameKeepsTheLayoutTextWhenSpaced() throws Exception {
        MainActivity activity = launch(0).get();
        LetterSpacingTextView name = activity.findViewById(R.id.tvAppName);
        name.setSpacing(10);
        assertEquals(activity.getString(R.string.app_name), name.getText().toString());
    }

    @Test
    public void rateDialogEveryThirdUseAndUpdateDialogForAPushedVersion() throws Exception {
        PrefUtils.saveBoolean("NEVER_RATE_KEY", false);
        PrefUtils.saveUpdateInfo(1, "1.0", null);
        MainActivity second = launch(1).get();
        // With one earlier use, back finishes the activity at once because no rate dialog is in
        // the way.
        second.onBackPressed();
        assertTrue(second.isFinishing());

        MainActivity third = launch(2).get();
        third.onBackPressed();
        // On the third use, back shows the rate dialog instead of finishing; its yes button sets
        // NEVER_RATE_KEY and opens the store URL.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertFalse(third.isFinishing());
        rate.findViewById(R.id.rate_yes).performClick();
        assertTrue(PrefUtils.getBoolean("NEVER_RATE_KEY", false));
        assertEquals(Constants.PLAY_STORE_URL, shadowOf(third).getNextStartedActivity().getDataString());

        // A version above the installed one (1) was pushed: its features show on start.
        PrefUtils.saveUpdateInfo(9, "2.0", "[\"Faster export\"]");
        // launch(0) keeps the use count clear of the rate dialog, so the latest dialog is the
        // update one, titled with the what's-new string plus the pushed name "2.0" and listing
        // each JSON feature as a row.
        ActivityController<MainActivity> updated = launch(0);
        Dialog update = ShadowDialog.getLatestDialog();
        RecyclerView features = update.findViewById(R.id.featureRecyclerView);
        TextView title = update.findViewById(android.R.id.title);
        assertTrue(title.isShown());
        assertEquals(third.getString(R.string.app_common_title_what_new) + " 2.0", title.getText().toString());
        assertEquals("Faster export", ((TextView) features.getChildAt(0).findViewById(R.id.feature_desc)).getText().toString());
        // Pausing and stopping the activity must dismiss the update dialog.
        updated.pause().stop();
        assertFalse(update.isShowing());
    }
}
