/*
 * Exercises rows of the editor's tool list by clicking them at fixed adapter positions. Position 1
 * must turn the preview and the export settings by -90 degrees, and the surface's layout params
 * must become taller than wide. Position 3 starts an export of type 2; the test answers it with a
 * copy of the source, and a second click must return to the source. A second test checks that a
 * row stays recyclable after a change notification.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import static com.pribelio.moviemaker.views.activities.EditorActivityTest.idle;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.putClip;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.views.activities.EditorActivity;
import com.pribelio.moviemaker.views.fragments.VideoViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ToolFragmentTest {

    @Test
    public void rotateTurnsThePictureAndReverseSwitchesToTheReversedCopyAndBack() throws Exception {
        String source = putClip("clip.mp4");
        EditorActivity activity = startEditor(source).get();
        RecyclerView tools = activity.findViewById(R.id.clip_edit_recyclerview);
        VideoViewFragment video = ToolManager.getInstance().getVideoViewFragment();

        tools.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(100);
        assertEquals(-90, video.getVideoView().getVideoRotation());
        assertEquals(-90, PlayerController.getInstance().getExportInfo().getRotation());
        ViewGroup.LayoutParams surface = video.getVideoView().getSurfaceContainer().getLayoutParams();
        // The layout params, not measured sizes, are compared, so the rotation must write the
        // swapped sides into the params.
        assertTrue(surface.height > surface.width);

        tools.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Robolectric only records the started export activity, so its intent is taken here to be
        // answered by hand.
        Intent export = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(2, export.getIntExtra("EXPORT_TYPE", 0));
        File reversed = new File(activity.getFilesDir(), "reversed.mp4");
        Files.copy(new File(source).toPath(), reversed.toPath());
        shadowOf(activity).receiveResult(export, Activity.RESULT_OK,
                new Intent().putExtra("EXPORT_OUTPUT_KEY", reversed.getPath()));
        // Checked with no idle after the result, so the switch to the reversed file must happen
        // inside the result callback itself.
        assertEquals(reversed.getPath(), video.getVideoPath());
        assertTrue(PlayerController.getInstance().isReversed());

        // A second click on reverse must restore the source path and clear the reversed flag.
        tools.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(source, video.getVideoPath());
        assertFalse(PlayerController.getInstance().isReversed());
    }

    @Test
    public void aChangedToolRowCanBeRecycledAgain() throws Exception {
        RecyclerView tools = startEditor(putClip("clip.mp4")).get().findViewById(R.id.clip_edit_recyclerview);
        // After the rebind and layout pass, the row must not be left non-recyclable, as an
        // unbalanced setIsRecyclable(false) or transient view state would leave it.
        tools.getAdapter().notifyItemChanged(0);
        idle(100);
        assertTrue(tools.findViewHolderForAdapterPosition(0).isRecyclable());
    }
}
