/*
 * Drags both thumbs of the trim panel's range slider over a 4 s clip to select 1 s to 3 s. It then
 * checks the three time labels and the player's trim start and duration. During play, the player
 * must move forward and stop by itself once the 2 s range is used up. Resetting must bring back
 * the full 4 s.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import static com.pribelio.moviemaker.views.activities.EditorActivityTest.idle;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.panel;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.putClip;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.views.activities.EditorActivity;
import com.pribelio.moviemaker.widget.custom.DensityUtils;
import com.pribelio.moviemaker.widget.videorangeslider.RangeSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrimFragmentTest {

    @Test
    public void thumbsSetTheRangePlaybackStaysInsideAndResetRestores() throws Exception {
        EditorActivity activity = startEditor(putClip("clip.mp4")).get();
        ToolManager.getInstance().openTool(5);
        idle(100);
        TrimFragment trim = (TrimFragment) panel(activity);
        RangeSlider slider = trim.mRangeSlider;
        // Each drag starts half a thumb outside the time's track point, on the thumb's side, so
        // the touch lands on that thumb. The left thumb goes from 0 ms to 1000 ms; the right one
        // goes from 4000 ms to 3000 ms.
        drag(slider, x(slider, 0) - thumb() / 2f, x(slider, 1000) - thumb() / 2f);
        drag(slider, x(slider, 4000) + thumb() / 2f, x(slider, 3000) + thumb() / 2f);
        assertEquals("00:00:01", trim.tvTrimFrom.getText().toString());
        assertEquals("00:00:03", trim.tvTrimTo.getText().toString());
        assertEquals("00:00:02", trim.tvTrimLen.getText().toString());
        PlayerController player = PlayerController.getInstance();
        assertEquals(1000, player.getTrimLeft());
        // The duration is the trimmed length: 3000 - 1000 = 2000 ms.
        assertEquals(2000, player.getDuration());

        player.play();
        // After 1.5 s of a 2 s range, the position must have moved past 0; another 1 s puts it
        // past the end, where playback must have stopped.
        idle(1500);
        assertTrue(player.getCurrentPosition() > 0);
        idle(1000);
        assertFalse(ToolManager.getInstance().getVideoViewFragment().getVideoView().isPlaying());

        // The reset is called directly, with no idle, so the duration and label must update at
        // once.
        trim.resetEdit();
        assertEquals(4000, player.getDuration());
        assertEquals("00:00:04", trim.tvTrimLen.getText().toString());
    }

    private static int thumb() {
        // Thumb width in pixels, taken as 16 dp through the app's density conversion.
        return DensityUtils.dpToPx(16);
    }

    // where a time of the 4 s clip lies on the slider's track
    private static float x(RangeSlider slider, long ms) {
        // The track is inset by one thumb at each end. With width 1000 px and thumb 40 px, 1000 ms
        // lies at 40 + 920 * 1000 / 4000 = 270 px. The float factor keeps the division by 4000
        // from truncating.
        return thumb() + (slider.getWidth() - 2f * thumb()) * ms / 4000;
    }

    /**
     * All three events share one timestamp and the slider's vertical middle, and go to
     * onTouchEvent directly, with no dispatch through parents.
     */
    private static void drag(RangeSlider slider, float from, float to) {
        long now = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, y, 0));
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, y, 0));
    }
}
