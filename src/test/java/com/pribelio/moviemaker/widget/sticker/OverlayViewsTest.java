/*
 * Builds each overlay view alone inside a FrameLayout that is the content of a bare activity. The
 * tests cover a text sticker's width and editing state, and a picture sticker moved, resized
 * through its zoom button and mirrored. They also cover a GIF that changes frames only while
 * resumed, and a finger drawing with an eraser stroke that becomes a bitmap overlay.
 */
package com.pribelio.moviemaker.widget.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.widget.drawing.DrawingView;
import com.pribelio.moviemaker.widget.overlay.StickerOverlay;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayViewsTest {
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Events are sent through dispatchTouchEvent, so touch listeners run as on a device; each
     * event is recycled after use.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Bitmap shown(ImageOverlay overlay) {
        // Throws ClassCastException if the image view holds anything but a BitmapDrawable.
        return ((BitmapDrawable) overlay.imageView.getDrawable()).getBitmap();
    }

    @Test
    public void textWidthFollowsItAndItIsTypedOnlyWhileEdited() {
        ClampedStickerView text = new ClampedStickerView(activity);
        container.addView(text);
        // The EditText is expected to be the view's first child.
        EditText editor = (EditText) text.getChildAt(0);
        text.setText("Hi");
        // Widths are read from the layout params, so setText must store a pixel width there, not a
        // wrap flag.
        int shortWidth = text.getLayoutParams().width;
        text.setText("Hello there, video");
        assertTrue(text.getLayoutParams().width > shortWidth);

        text.startEditing();
        assertTrue(editor.isFocused() && text.borderView.getVisibility() == View.VISIBLE);
        text.endEditing();
        // After editing, the text can no longer take focus, and the border is made invisible
        // rather than gone, so it still takes up layout space.
        assertTrue(!editor.isFocusable() && text.borderView.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void stickerIsMovedScaledAndFlipped() {
        StickerOverlay sticker = new StickerOverlay(activity);
        sticker.setAssetImage("sticker/Shapes/star.png");
        container.addView(sticker);
        // Posted work on the main looper must run before the sizes and shown bitmap are read. The
        // image view must then show the very bitmap the GL sticker holds.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(sticker.getGLSticker().getBitmap(), shown(sticker));

        float x = sticker.getX();
        float middle = sticker.getHeight() / 2f;
        // Both coordinates use half the height, and a 30 px move to the right must shift the
        // sticker's X by exactly 30.
        touch(sticker, MotionEvent.ACTION_DOWN, middle, middle);
        touch(sticker, MotionEvent.ACTION_MOVE, middle + 30, middle);
        touch(sticker, MotionEvent.ACTION_UP, middle + 30, middle);
        assertEquals(x + 30, sticker.getX(), 0.01);

        int height = sticker.getLayoutParams().height;
        float centerX = sticker.getX() + sticker.getWidth() / 2f;
        float centerY = sticker.getY() + sticker.getHeight() / 2f;
        // Points are given relative to the sticker's center: moving from (+100, +100) to (+130,
        // +130) must add 30 px to the height.
        touch(sticker.zoomButton, MotionEvent.ACTION_DOWN, centerX + 100, centerY + 100);
        touch(sticker.zoomButton, MotionEvent.ACTION_MOVE, centerX + 130, centerY + 130);
        assertEquals(height + 30, sticker.getLayoutParams().height);

        sticker.flipButton.performClick();
        // The mirror is applied to the inner image view as a rotation about Y.
        assertEquals(-180f, sticker.imageView.getRotationY(), 0.01);
    }

    @Test
    public void gifStepsFramesOnlyWhilePlaying() {
        GifStickerView gif = new GifStickerView(activity);
        // setup() is called before the asset is loaded.
        gif.setup();
        gif.setAssetImage("gif/Blink/star.gif");
        container.addView(gif);
        Bitmap first = shown(gif);

        // Only the looper clock advances; 600 ms of it must bring a new frame while resumed, and
        // none after pause.
        gif.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Bitmap playing = shown(gif);
        assertNotSame(first, playing);

        gif.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertSame(playing, shown(gif));
    }

    @Test
    public void drawingBecomesFixedBitmapOverlay() {
        DrawingView drawing = new DrawingView(activity);
        container.addView(drawing, new FrameLayout.LayoutParams(200, 100));
        shadowOf(Looper.getMainLooper()).idle();
        // The color is passed as a resource id, and the pixel check compares against its resolved
        // value.
        drawing.setColor(R.color.red);
        drawing.setSize(20);
        touch(drawing, MotionEvent.ACTION_DOWN, 20, 50);
        touch(drawing, MotionEvent.ACTION_MOVE, 180, 50);
        // A 20 px stroke from (20,50) to (180,50) covers (100,50).
        touch(drawing, MotionEvent.ACTION_UP, 180, 50);
        drawing.enableEraser();
        // A tap with no move must still erase a dot at (150,50), leaving it transparent.
        touch(drawing, MotionEvent.ACTION_DOWN, 150, 50);
        touch(drawing, MotionEvent.ACTION_UP, 150, 50);
        Bitmap bitmap = drawing.getBitmap();
        assertEquals(activity.getResources().getColor(R.color.red), bitmap.getPixel(100, 50));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(150, 50));

        BitmapOverlay overlay = new BitmapOverlay(activity);
        overlay.setBitmap(bitmap);
        overlay.setImageParams(drawing.getLayoutParams());
        overlay.setup();
        // The overlay adds its margin on both sides of the drawing's 200 px width.
        assertEquals(200 + 2 * overlay.margin, overlay.getLayoutParams().width);
        assertSame(bitmap, shown(overlay));
        assertEquals(View.INVISIBLE, overlay.borderView.getVisibility());
    }
}
