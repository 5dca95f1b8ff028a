/*
 * Drives the editor's speed panel under Robolectric, starting from a copied clip. A slider stop is
 * chosen by a synthetic touch, and confirming it must start an export whose ffmpeg filters match
 * 2x. The export activity is only recorded, so the test writes the output file itself and returns
 * it as a success; the player must then show that file at speed 2. Picking the middle stop and
 * confirming again must bring back the source clip at speed 1.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import static com.pribelio.moviemaker.views.activities.EditorActivityTest.idle;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.panel;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.putClip;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.views.activities.EditorActivity;
import com.pribelio.moviemaker.views.activities.ExportActivity;
import com.pribelio.moviemaker.views.fragments.VideoViewFragment;
import com.pribelio.moviemaker.widget.custom.RangeSliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SpeedFragmentTest {

    @Test
    public void twiceAsFastIsReencodedAndPlayedAndOneTimesReturnsToTheSource() throws Exception {
        String source = putClip("clip.mp4");
        EditorActivity activity = startEditor(source).get();
        ToolManager.getInstance().openTool(10);
        // The main thread is idled before the panel is read, so the fragment is attached when its
        // slider is taken.
        idle(100);
        RangeSliderView slider = ((SpeedFragment) panel(activity)).mSpeedSlider;
        touch(slider, 0.75f);
        assertEquals(3, slider.getCurrentIndex());
        activity.findViewById(R.id.tool_ok).performClick();

        Intent export = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ExportActivity.class.getName(), export.getComponent().getClassName());
        // Type 1 marks this speed export; the reverse tool in ToolFragmentTest sends 2.
        assertEquals(1, export.getIntExtra("EXPORT_TYPE", 0));
        ArrayList<String> command = export.getStringArrayListExtra("FF_CMD_KEY");
        // For 2x, setpts scales video timestamps by 1/2 = 0.5 and atempo doubles the audio tempo,
        // both written with six decimals.
        assertTrue(command.contains("setpts=0.500000*PTS"));
        assertTrue(command.contains("atempo=2.000000"));
        File output = new File(export.getStringExtra("OUTPUT_PATH"));
        // Files.copy fails if the output already exists, so the requested path must be unused.
        Files.copy(new File(source).toPath(), output.toPath());
        // The editor must switch to the new file once RESULT_OK arrives with the path under
        // EXPORT_OUTPUT_KEY.
        shadowOf(activity).receiveResult(export, Activity.RESULT_OK,
                new Intent().putExtra("EXPORT_OUTPUT_KEY", output.getPath()));
        idle(100);
        VideoViewFragment video = ToolManager.getInstance().getVideoViewFragment();
        assertEquals(output.getPath(), video.getVideoPath());
        assertEquals(2f, PlayerController.getInstance().getPlaybackSpeed(), 0f);

        // Half the width picks the middle stop, which must map back to 1x and the source path.
        touch(slider, 0.5f);
        activity.findViewById(R.id.tool_ok).performClick();
        idle(100);
        assertEquals(source, video.getVideoPath());
        assertEquals(1f, PlayerController.getInstance().getPlaybackSpeed(), 0f);
    }

    /**
     * Sends only an ACTION_UP, at y = 10, so the slider must choose its stop on release alone. The
     * x is a fraction of the laid-out width, which must already be non-zero.
     */
    private static void touch(RangeSliderView slider, float fraction) {
        long now = SystemClock.uptimeMillis();
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, slider.getWidth() * fraction, 10, 0));
    }
}
