/*
 * Walks the share screen from the target list to a finished share. A target whose app is not
 * installed only shows the no-app toast; an installed one starts ExportActivity for a result. The
 * returned output path is saved in MediaRepository, reveals the result layout, goes into a chooser
 * intent addressed to that app's package, and is what the preview button opens.
 */
package com.pribelio.moviemaker.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.SampleClip;
import com.pribelio.moviemaker.data.MediaRepository;
import com.pribelio.moviemaker.model.MediaInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void missingAppWarnsOtherwiseExportsRecordsPreviewsAndShares() throws Exception {
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        ShareActivity activity = Robolectric.setupActivity(ShareActivity.class);
        // Only this package is installed, after the activity is built; row 3 targets it, as the
        // chooser intent later shows, and row 0 targets an app that is absent.
        shadowOf(activity.getPackageManager()).installPackage(gmail);
        RecyclerView targets = activity.findViewById(R.id.card_recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, targets.getAdapter().getItemCount());

        targets.getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.no_app_warning), ShadowToast.getTextOfLatestToast());

        targets.getChildAt(3).performClick();
        ShadowActivity.IntentForResult export = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ExportActivity.class.getName(), export.intent.getComponent().getClassName());
        assertEquals(3, export.intent.getIntExtra("EXPORT_TYPE", 0));

        File output = SampleClip.onDevice("shared.mp4");
        // receiveResult delivers the export as finished with the output path, which makes the
        // activity record it and start the share.
        shadowOf(activity).receiveResult(export.intent, Activity.RESULT_OK,
                new Intent().putExtra("EXPORT_OUTPUT_KEY", output.getPath()));
        boolean recorded = false;
        // Matching by path rather than by list size keeps entries already in the repository from
        // changing the outcome.
        for (MediaInfo saved : MediaRepository.getInstance(activity).getAll()) recorded |= saved.getPath().equals(output.getPath());
        assertTrue(recorded);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_layout).getVisibility());
        // The started intent is a chooser; its EXTRA_INTENT is the real share, addressed to the
        // installed package with the file URI as EXTRA_STREAM.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", share.getPackage());
        assertEquals(Uri.fromFile(output), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Preview starts a player intent whose video_path extra is the exported file.
        activity.findViewById(R.id.previewBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(output.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("video_path"));
    }
}
