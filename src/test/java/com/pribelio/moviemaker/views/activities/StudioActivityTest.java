/*
 * Checks the studio list of saved exports. One clip is added to MediaRepository, and the singleton
 * is reset so the next getInstance reads back only what was stored. The activity then lists that
 * entry with its date and duration. The share and thumbnail buttons send out the clip's URI and
 * path, and a confirmed delete removes the file and the repository entry and swaps the list for
 * the empty view.
 */
package com.pribelio.moviemaker.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.SampleClip;
import com.pribelio.moviemaker.data.MediaRepository;
import com.pribelio.moviemaker.model.MediaInfo;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StudioActivityTest {

    /** A new start of the app: the repository is read again from what it saved. */
    private static MediaRepository restart() throws Exception {
        // Clearing the private static field by reflection makes getInstance build a new
        // repository, which is how persistence across app starts is checked; the field name must
        // match the class.
        Field instance = MediaRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return MediaRepository.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsSavedExportsAfterARestartAndDeletesAfterConfirming() throws Exception {
        File clip = SampleClip.onDevice("studio.mp4");
        restart().add(new MediaInfo(1700000000000L, clip.getPath()));
        // The second restart drops the instance that wrote the entry, so the activity sees only
        // the saved state.
        restart();

        StudioActivity activity = Robolectric.setupActivity(StudioActivity.class);
        ListView list = activity.findViewById(R.id.studio_recycleview);
        assertEquals(1, list.getAdapter().getCount());
        // getView with no convert view builds a row directly, with no ListView layout needed.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("14/11/2023", ((TextView) row.findViewById(R.id.modified_date)).getText().toString());
        // Only the 02 part of the duration text is checked, leaving its format free.
        assertTrue(((TextView) row.findViewById(R.id.duration)).getText().toString().contains("02"));

        row.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(clip), share.getParcelableExtra(Intent.EXTRA_STREAM));
        row.findViewById(R.id.video_item_img).performClick();
        assertEquals(clip.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("video_path"));

        row.findViewById(R.id.btn_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is deleted until the positive button of the confirm dialog is clicked; idling
        // then runs any work the delete posted.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(clip.exists());
        assertTrue(MediaRepository.getInstance(activity).getAll().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
