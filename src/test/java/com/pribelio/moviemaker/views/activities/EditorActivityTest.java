/*
 * Runs EditorActivity under Robolectric on clips made by the host's ffmpeg, and exports the
 * helpers other screen tests use to open it. startEditor sets the path and action extras, builds
 * the activity through setup and idles 300 ms of main-looper time. After that, PlayerController
 * and ToolManager, both reached through getInstance, describe the open clip. idle advances only
 * the main looper's clock, and panel returns whatever fragment fills editor_container, the tool
 * bar or an open tool.
 */
package com.pribelio.moviemaker.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.SampleClip;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.views.fragments.editor.ToolFragment;
import com.pribelio.moviemaker.views.fragments.editor.TrimFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {

    /** A 4 s, 320x240 clip with sound, made by the host's ffmpeg and put on the device. */
    public static String putClip(String name) throws Exception {
        return SampleClip.onDevice(name, "320x240", 25, true, 4).getPath();
    }

    public static ActivityController<EditorActivity> startEditor(String path) {
        return startEditor(path, 100);
    }

    /** Opens the editor on the clip for the given action (100 edit, 103 convert, 104 merge). */
    public static ActivityController<EditorActivity> startEditor(String path, int actionType) {
        // Clicks are re-enabled first, since callers click in the editor right after it opens.
        ExportActivityTest.clickable();
        Intent intent = new Intent().putExtra("video_path", path).putExtra("ACTION_TYPE", actionType);
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        // 300 ms of looper time is what the confirm test waits before OK takes effect, so callers
        // get an editor past that point.
        idle(300);
        return controller;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static Fragment panel(EditorActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.editor_container);
    }

    @Test
    public void clipPlaysPausesAndStopsWithTheActivity() throws Exception {
        ActivityController<EditorActivity> controller = startEditor(putClip("clip.mp4"));
        EditorActivity activity = controller.get();
        TextView duration = activity.findViewById(R.id.durationTv);
        // The 4 s clip shows as 00:00:04 and the player reports 4000 ms.
        assertEquals("00:00:04", duration.getText().toString());
        PlayerController player = PlayerController.getInstance();
        assertEquals(4000, player.getDuration());

        activity.findViewById(R.id.control_btn).performClick();
        // One second of looper time after play moves the played time to 00:00:01.
        idle(1000);
        assertTrue(ToolManager.getInstance().getVideoViewFragment().getVideoView().isPlaying());
        TextView position = activity.findViewById(R.id.playedTime);
        assertEquals("00:00:01", position.getText().toString());

        player.seekTo(2500);
        // idle(0) runs pending messages without moving the clock, so the seek is applied before
        // the position is read.
        idle(0);
        assertEquals(2500, player.getCurrentPosition());
        // Pausing and stopping the activity must stop the video view.
        controller.pause().stop();
        assertFalse(ToolManager.getInstance().getVideoViewFragment().getVideoView().isPlaying());
    }

    @Test
    public void seekBarFollowsAVideoOfFortyMinutes() throws Exception {
        // A 2400 s clip, forty minutes, at 32x32 and 1 fps without sound.
        EditorActivity activity = startEditor(SampleClip.onDevice("long.mp4", "32x32", 1, false, 2400).getPath()).get();
        SeekBar bar = activity.findViewById(R.id.atilus_seek_bar);
        // 1000 steps times 2 200 000 ms passes an int
        bar.setMax(1000);
        PlayerController.getInstance().seekTo(2_200_000);
        activity.findViewById(R.id.control_btn).performClick();
        idle(200);
        // 2 200 000 of 2 400 000 ms over 1000 steps is 916.67, and the bar shows 916.
        assertEquals(916, bar.getProgress());
    }

    @Test
    public void confirmWaitsForTheFirstTool_thenExportsWithTheHiddenEditorPaused() throws Exception {
        ExportActivityTest.clickable();
        Intent intent = new Intent().putExtra("video_path", putClip("clip.mp4"));
        ActivityController<EditorActivity> controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        // Before any idle the first tool is not ready, so this OK starts nothing.
        controller.get().findViewById(R.id.tool_ok).performClick();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        idle(300);
        // After the 300 ms idle and a trim, OK opens ShareActivity.
        PlayerController.getInstance().setTrim(1000, 3000);
        controller.get().findViewById(R.id.tool_ok).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop();
        assertFalse(ToolManager.getInstance().getVideoViewFragment().getVideoView().isPlaying());
    }

    @Test
    public void noPathClosesTheEditor() {
        // Without video_path the editor is already finishing once setup returns.
        EditorActivity activity = Robolectric.buildActivity(EditorActivity.class, new Intent()).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolOpensInPlaceOfTheBarAndBackAsksBeforeDiscarding() throws Exception {
        EditorActivity activity = startEditor(putClip("clip.mp4")).get();
        // Before any tool is opened, the container holds the bar's ToolFragment.
        assertTrue(panel(activity) instanceof ToolFragment);
        RecyclerView tools = activity.findViewById(R.id.clip_edit_recyclerview);
        // The first entry of the tool list opens the trim tool in the same container, replacing
        // the bar rather than adding a second fragment there.
        tools.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(100);
        TrimFragment trim = (TrimFragment) panel(activity);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.editor_container).count());
        assertEquals("Trim", ((TextView) activity.findViewById(R.id.tool_title)).getText().toString());

        PlayerController.getInstance().setTrim(1000, 3000);
        // After a trim change, back asks first: a dialog appears and the trim panel stays until
        // its positive button is pressed.
        activity.findViewById(R.id.tool_back).performClick();
        idle(100);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertSame(trim, panel(activity));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(panel(activity) instanceof ToolFragment);
        // Discarding restores the bar and the full 4000 ms duration.
        assertEquals(4000, PlayerController.getInstance().getDuration());
    }
}
