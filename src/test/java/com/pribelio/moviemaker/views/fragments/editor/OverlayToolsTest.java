/*
 * Exercises the editor's overlay tools: text, sticker, GIF, drawing and frame. It also covers the
 * timeline seekbar those tools share and the color swatch adapter. Native graphics mode makes
 * bitmaps and canvases hold real pixels, so drawn overlays can be checked pixel by pixel. Each
 * test starts the editor on a clip, and the helpers click a view and then run 100 ms of the main
 * looper. addTimed follows the usual order: open the timeline tool, add, work in the panel,
 * confirm, wait, add again. It returns the overlay the timeline marked active.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import static com.pribelio.moviemaker.views.activities.EditorActivityTest.idle;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.panel;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.putClip;
import static com.pribelio.moviemaker.views.activities.EditorActivityTest.startEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.OverlayManager;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.model.IndexedLabel;
import com.pribelio.moviemaker.views.activities.EditorActivity;
import com.pribelio.moviemaker.views.adapters.ColorAdapter;
import com.pribelio.moviemaker.views.fragments.GifSelectFragment;
import com.pribelio.moviemaker.widget.custom.DensityUtils;
import com.pribelio.moviemaker.widget.custom.VideoTimelineSeekbar;
import com.pribelio.moviemaker.widget.overlay.StickerOverlay;
import com.pribelio.moviemaker.widget.sticker.BitmapOverlay;
import com.pribelio.moviemaker.widget.sticker.ClampedStickerView;
import com.pribelio.moviemaker.widget.sticker.ClipItem;
import com.pribelio.moviemaker.widget.sticker.GifStickerView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayToolsTest {
    private EditorActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = startEditor(putClip("clip.mp4")).get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    private void clickItem(int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        // findViewHolderForAdapterPosition returns null for a row not laid out, so a position off
        // screen fails here with NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    /** Opens a timeline tool, adds an overlay with its panel and times it over the first second. */
    private ClipItem addTimed(int tool, Class<?> panelClass, Runnable inPanel) {
        ToolManager.getInstance().openTool(tool);
        idle(100);
        // On the timeline, the first add must swap in the tool's editing panel of the given class.
        click(R.id.button_add);
        assertTrue(panelClass.isInstance(panel(activity)));
        inPanel.run();
        // OK must return to the timeline panel, and that panel must be the fragment ToolManager
        // holds for this tool.
        click(R.id.tool_ok);
        StickerFragment timeline = (StickerFragment) panel(activity);
        assertTrue(ToolManager.getInstance().findToolItem(tool).getFragment() == timeline);
        // The overlay just confirmed is read from the timeline's activeSticker before any time
        // passes.
        ClipItem overlay = timeline.activeSticker;
        // After 1000 ms of looper time the second add is pressed; the overlay must then end later
        // than it starts.
        idle(1000);
        click(R.id.button_add);
        assertTrue(overlay.getEndTime() > overlay.getStartTime());
        return overlay;
    }

    private VideoTimelineSeekbar openTextTimeline() {
        ToolManager.getInstance().openTool(4);
        idle(100);
        // Both the thumb-drag and frame tests read the seekbar from the text tool's timeline
        // panel.
        return ((StickerFragment) panel(activity)).timelineSeekbar;
    }

    private ViewGroup stickers() {
        // Every overlay view must be a child of the video view's surface container; the tests
        // compare parents against it.
        return ToolManager.getInstance().getVideoViewFragment().getVideoView().getSurfaceContainer();
    }

    @Test
    public void textIsTypedStyledAndShownOnlyInsideItsTime() {
        ClipItem text = addTimed(4, TextFormatFragment.class, () -> {
            // The text being typed is the container's newest child, and its first child is the
            // EditText.
            ViewGroup typed = (ViewGroup) stickers().getChildAt(stickers().getChildCount() - 1);
            ((EditText) typed.getChildAt(0)).setText("Hello");
            clickItem(R.id.text_recycleview, 1);
            ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
            idle(100);
            clickItem(R.id.text_recycleview, 3);
        });
        // The text tool must produce a ClampedStickerView that keeps the typed text.
        assertTrue(text instanceof ClampedStickerView);
        assertEquals("Hello", ((ClampedStickerView) text).getText());
        // The red must come from the rows picked in the panel.
        assertEquals(activity.getResources().getColor(R.color.red),
                ((EditText) text.getChildAt(0)).getCurrentTextColor());
        assertEquals(stickers(), text.getParent());
        // Draws every overlay into its GL sticker bitmap; at least one pixel must then be exactly
        // the red text color.
        OverlayManager.getInstance().drawOverlays();
        Bitmap sticker = text.getGLSticker().getBitmap();
        int[] pixels = new int[sticker.getWidth() * sticker.getHeight()];
        sticker.getPixels(pixels, 0, sticker.getWidth(), 0, 0, sticker.getWidth(), sticker.getHeight());
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p == activity.getResources().getColor(R.color.red)));

        // Seeking 1000 ms past the end hides the text, and 100 ms after its start shows it again.
        PlayerController.getInstance().seekTo(text.getEndTime() + 1000);
        assertEquals(View.INVISIBLE, text.getVisibility());
        PlayerController.getInstance().seekTo(text.getStartTime() + 100);
        assertEquals(View.VISIBLE, text.getVisibility());

        // A touch down at (5, 5) selects the sticker; a click on its child at index 3 must reopen
        // TextFormatFragment for it.
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(100);
        text.getChildAt(3).performClick();
        idle(100);
        assertTrue(panel(activity) instanceof TextFormatFragment);
        ((EditText) text.getChildAt(0)).setText("Bye");
        click(R.id.tool_ok);
        assertEquals("Bye", ((ClampedStickerView) text).getText());
        // Editing must change the existing sticker in place, so the timeline still holds one
        // sticker, not a second copy.
        assertEquals(1, ((StickerFragment) panel(activity)).stickers.size());
    }

    @Test
    public void timelineShowsOneFramePerThreeSecondsOfEachVideoItIsGiven() throws Exception {
        // AsyncTasks run inline on the calling thread, so frame loading started by a draw has
        // finished once the draw returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // One frame is 50 dp wide, converted to pixels for the current density.
        int frame = DensityUtils.dpToPx(50);
        // trimmed to 2 s, shorter than one frame's 3 s
        PlayerController.getInstance().setTrim(0, 2000);
        VideoTimelineSeekbar timeline = openTextTimeline();
        // A 2000 ms trim must give a timeline exactly one frame wide.
        assertEquals(frame, timeline.getLayoutParams().width);
        // The bitmap is two frames wide, so it covers the whole timeline with room to spare.
        Bitmap shown = Bitmap.createBitmap(2 * frame, frame, Bitmap.Config.ARGB_8888);
        timeline.draw(new Canvas(shown));
        idle(100);

        // another 4 s video on the same view: one frame again, and its frames are loaded
        PlayerController.getInstance().setTrim(0, 4000);
        timeline.setVideoPath(putClip("other.mp4"));
        // A 4000 ms trim must also give exactly one frame of width.
        assertEquals(frame, timeline.getLayoutParams().width);
        // Erasing to 0 makes every pixel transparent, so any alpha at the center of the first
        // frame must come from the draws below.
        shown.eraseColor(0);
        timeline.draw(new Canvas(shown));
        idle(100);
        // The first draw starts the frame load; the idle and this second draw let the loaded frame
        // appear.
        timeline.draw(new Canvas(shown));
        assertNotEquals(0, Color.alpha(shown.getPixel(frame / 2, frame / 2)));
    }

    @Test
    public void rightThumbDraggedInEndsTheRangeWhereItsEdgeStops() {
        VideoTimelineSeekbar timeline = openTextTimeline();
        // A BitmapOverlay stands in for any overlay here; only its time range, 0 to 4000 ms, is
        // used.
        ClipItem range = new BitmapOverlay(activity);
        range.setTimeRange(0, 4000);
        timeline.setTimeRange(range);
        idle(100);
        // The layout width is the timeline's right edge, where the right thumb sits for a range
        // ending at 4000 ms.
        int edge = timeline.getLayoutParams().width;
        // A down 5 px inside the right edge grabs the right thumb, and the thumb is dragged 5 px
        // further left, to edge - 10.
        timeline.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, edge - 5, 10, 0));
        timeline.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, edge - 10, 10, 0));
        timeline.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, edge - 10, 10, 0));
        // The 5 px drag becomes time through frameIntervalMs / pxPerFrame, multiplying before
        // dividing. For example, with a 3000 ms interval and 150 px per frame, 5 px is 100 ms, so
        // the range must end at 3900.
        assertEquals(4000 - 5 * timeline.getFrameIntervalMs() / timeline.getPxPerFrame(), range.getEndTime());
    }

    @Test
    public void stickerAndGifArePickedTimedSelectedAndDeleted() {
        // Qualified because the unqualified StickerFragment here names the timeline panel in this
        // package, not the sticker picker.
        ClipItem sticker = addTimed(3, com.pribelio.moviemaker.views.fragments.StickerFragment.class,
                () -> clickItem(R.id.sticker_item_recycleview, 1));
        assertTrue(sticker instanceof StickerOverlay);
        // The GIF panel needs no action: confirming it alone must add a GifStickerView.
        ClipItem gif = addTimed(14, GifSelectFragment.class, () -> { });
        assertTrue(gif instanceof GifStickerView);
        assertEquals(stickers(), gif.getParent());

        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        // A touch down selects the GIF, which must make its child at index 1 visible.
        gif.dispatchTouchEvent(down);
        idle(100);
        assertEquals(View.VISIBLE, gif.getChildAt(1).getVisibility());
        // With the GIF selected, the add button must take it out of the sticker container.
        click(R.id.button_add);
        assertFalse(gif.getParent() == stickers());
    }

    @Test
    public void drawingBecomesABitmapOverlayOnTheTimeline() {
        ClipItem drawing = addTimed(13, DrawFormatFragment.class, () -> {
            TabLayout tabs = activity.findViewById(R.id.tabs);
            SeekBar size = activity.findViewById(R.id.adjustseekbar);
            // The size slider is set to 40 under tab 2. Tab 1 then shows 0, and returning to tab 2
            // must show 40 again, so each tab keeps its own value.
            tabs.getTabAt(2).select();
            size.setProgress(40);
            tabs.getTabAt(1).select();
            assertEquals(0, size.getProgress());
            tabs.getTabAt(2).select();
            assertEquals(40, size.getProgress());
            tabs.getTabAt(1).select();
            View canvas = stickers().getChildAt(stickers().getChildCount() - 1);
            // A stroke from (10, 10) to (60, 40) has its midpoint at (35, 25), the pixel checked
            // below.
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 40, 0));
        });
        assertTrue(drawing instanceof BitmapOverlay);
        // A nonzero midpoint pixel proves the stroke was drawn into the overlay's bitmap.
        assertNotEquals(0, drawing.getGLSticker().getBitmap().getPixel(35, 25));
        assertEquals(stickers(), drawing.getParent());
    }

    @Test
    public void swatchesBindWithoutAListener_aRecycledSwatchShowsItsMarkWhenTapped() {
        // Two swatches are given; the second constructor argument is passed to the adapter as it
        // stands.
        ColorAdapter adapter = new ColorAdapter(new ArrayList<>(Arrays.asList(
                new IndexedLabel(R.color.gray, "gray"), new IndexedLabel(R.color.blue, "blue"))), 0);
        // The holder is created and bound without ever setting a click listener on the adapter.
        ColorAdapter.ColorViewHolder row = adapter.createColorHolder(new FrameLayout(activity), 0);
        adapter.bindColorHolder(row, 0);
        // Binding the same holder to row 0 and then row 1 acts like recycling; a tap on the
        // rebound swatch must still show its mark.
        adapter.bindColorHolder(row, 1);
        row.itemView.performClick();
        assertEquals(View.VISIBLE, row.selectMark.getVisibility());
    }

    @Test
    public void chosenFrameShowsOverTheVideoAndNoneRemovesIt() {
        // Tool 19 shows the frame list; row 1 puts a frame over the video and row 0 removes it.
        ToolManager.getInstance().openTool(19);
        idle(100);
        View frame = activity.findViewById(R.id.frame_view);
        clickItem(R.id.rvFrame, 1);
        assertEquals(View.VISIBLE, frame.getVisibility());
        // Choosing a frame must count as overlay content in OverlayManager, and removing it must
        // clear that again.
        assertTrue(OverlayManager.getInstance().hasContent());
        clickItem(R.id.rvFrame, 0);
        assertEquals(View.INVISIBLE, frame.getVisibility());
        assertFalse(OverlayManager.getInstance().hasContent());
    }
}
