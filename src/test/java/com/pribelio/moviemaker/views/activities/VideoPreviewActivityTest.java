/*
 * Checks both ways the preview screen can start. Without a "video_path" extra it must already be
 * finishing once setup returns. With the extra, it must stay open and hand that exact path to the
 * VideoViewFragment in its video container, then finish when the back tool is tapped.
 */
package com.pribelio.moviemaker.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.SampleClip;
import com.pribelio.moviemaker.views.fragments.VideoViewFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {

    @Test
    public void playsTheGivenPathAndClosesWithoutOne() throws Exception {
        // Each screen is destroyed, as Android does once it finishes, to lift the player lock.
        ActivityController<VideoPreviewActivity> empty = Robolectric.buildActivity(VideoPreviewActivity.class).setup();
        // setup() runs the whole create, start and resume sequence, so a screen that closes itself
        // on a missing path has called finish by this point.
        assertTrue(empty.get().isFinishing());
        empty.pause().stop().destroy();

        File clip = SampleClip.onDevice("preview.mp4");
        Intent intent = new Intent().putExtra("video_path", clip.getPath());
        ActivityController<VideoPreviewActivity> controller = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup();
        VideoPreviewActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        // The player fragment is looked up by the container id, so this cast fails if the screen
        // puts a different fragment there.
        VideoViewFragment player = (VideoViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.video_container);
        assertEquals(clip.getPath(), player.getVideoPath());
        activity.findViewById(R.id.tool_back).performClick();
        // Runs the main looper's queued work, so anything the back click posted has happened
        // before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
