/*
 * Checks OverlayManager, obtained through getInstance, on stickers created under Robolectric's
 * native graphics mode. setUp resets the manager and installs a listener that mirrors added and
 * removed overlays into shown, so tests can see which overlays it still keeps. sticker sets a time
 * range and then adds the overlay. Tests cover speed rescaling, trimming, visibility on seek and
 * on playback, and a GIF sticker whose asset does not open.
 */
package com.pribelio.moviemaker.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pribelio.moviemaker.widget.overlay.Overlay;
import com.pribelio.moviemaker.widget.overlay.StickerOverlay;
import com.pribelio.moviemaker.widget.sticker.ClipItem;
import com.pribelio.moviemaker.widget.sticker.GifStickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayManagerTest {
    /**
     * Because the manager comes from getInstance rather than a constructor, setUp resets it before
     * each test.
     */
    private final OverlayManager manager = OverlayManager.getInstance();
    private final List<Overlay> shown = new ArrayList<>();

    @Before
    public void setUp() {
        manager.reset();
        manager.setListener(new OverlayManager.OverlayListener() {
            @Override
            public void onOverlayAdded(Overlay overlay) {
                shown.add(overlay);
            }

            @Override
            public void onOverlayRemoved(Overlay overlay) {
                shown.remove(overlay);
            }
        });
    }

    /**
     * Adds a sticker with a millisecond range; the listener then records it in shown.
     */
    private ClipItem sticker(int start, int end) {
        ClipItem sticker = new StickerOverlay(RuntimeEnvironment.getApplication());
        sticker.setTimeRange(start, end);
        manager.addOverlay(sticker);
        return sticker;
    }

    @Test
    public void speedRescalesTimesAndBack() {
        ClipItem sticker = sticker(1000, 3000);
        // Factor 2 halves 1000–3000 to 500–1500, and the later factor 1 restores 1000–3000, so
        // each factor applies to the original times, not to the last scaled ones.
        manager.rescale(2f);
        assertEquals(Arrays.asList(500, 1500), Arrays.asList(sticker.getStartTime(), sticker.getEndTime()));
        manager.rescale(1f);
        assertEquals(Arrays.asList(1000, 3000), Arrays.asList(sticker.getStartTime(), sticker.getEndTime()));
    }

    @Test
    public void trimClipsOverlaysAndDropsThoseOutside() {
        ClipItem kept = sticker(500, 2500);
        ClipItem dropped = sticker(4000, 5000);
        // Trimming to 1000–3000 moves kept to trim-relative times: 500 clamps to 1000 and becomes
        // 0, 2500 becomes 1500; the 4000–5000 sticker lies wholly outside and is removed, which
        // shown reflects.
        manager.removeExpired(1000, 3000);
        assertEquals(Arrays.asList(0, 1500), Arrays.asList(kept.getStartTime(), kept.getEndTime()));
        assertEquals(Arrays.asList(kept), shown);
        // After removal, a seek into the dropped sticker's old range is expected to leave it
        // VISIBLE.
        manager.notifySeek(4500);
        assertEquals(View.VISIBLE, dropped.getVisibility());
    }

    @Test
    public void seekAndPlaybackTimesReachEveryOverlay() {
        ClipItem first = sticker(0, 1000);
        ClipItem second = sticker(2000, 3000);
        // At 2500 only the 2000–3000 sticker is in range and at 500 only the 0–1000 one, so both
        // seek and playback times set every overlay's visibility.
        manager.notifySeek(2500);
        assertEquals(View.INVISIBLE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        manager.notifyPlayback(500);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.INVISIBLE, second.getVisibility());
    }

    @Test
    public void aGifWhoseAssetCannotOpenStillSteps() {
        GifStickerView gif = new GifStickerView(RuntimeEnvironment.getApplication());
        // The asset is expected not to open, yet the sticker still yields a GL sticker that
        // getStickers includes at time 100.
        gif.setAssetImage("gif/Blink/missing.gif");
        manager.addOverlay(gif);
        assertTrue(manager.getStickers(100).contains(gif.getGLSticker()));
    }
}
