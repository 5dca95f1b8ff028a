/*
 * Runs the frame renderer with no GL context. It checks that shader text is taken from
 * ShaderManager only when the renderer is reset. It checks that crop and rotation set on one
 * renderer give the same texture and MVP matrices in both renderer modes. It checks that an
 * OutputSurface draws only overlays whose time range covers the frame time, and advances a GIF by
 * that time.
 */
package com.pribelio.moviemaker.widget.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import com.pribelio.moviemaker.codec.OutputSurface;
import com.pribelio.moviemaker.controller.OverlayManager;
import com.pribelio.moviemaker.controller.ShaderManager;
import com.pribelio.moviemaker.sticker.BitmapSticker;
import com.pribelio.moviemaker.sticker.Sticker;
import com.pribelio.moviemaker.widget.overlay.Overlay;
import com.pribelio.moviemaker.widget.sticker.GifStickerView;
import com.pribelio.moviemaker.widget.sticker.ImageOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** GL itself is the device's; here the shader text and the transforms are checked. */
@RunWith(RobolectricTestRunner.class)
public class FrameRendererTest {
    /**
     * GLSL that mirrors the texture's x coordinate; its presence in the fragment shader means
     * horizontal flipping is on.
     */
    private static final String FLIP_X = "vec2(1.0 - vTextureCoord.x, vTextureCoord.y)";

    @Test
    public void shaderIsRebuiltFromShaderManagerOnlyOnRefresh() {
        ShaderManager shaders = ShaderManager.getInstance();
        // ShaderManager is a shared singleton, so its state from other tests is cleared first.
        shaders.reset();
        FrameRenderer renderer = new FrameRenderer(RuntimeEnvironment.getApplication(), 0);
        // The GL arguments are null, so these calls must not use them.
        renderer.onSurfaceCreated(null, null);
        renderer.onDrawFrame(null);
        assertTrue(shaders.getFragmentShader().contains("samplerExternalOES sTexture"));

        // The flag changes ShaderManager only; the shader text stays as it was until
        // renderer.reset() forces a rebuild on the next draw.
        shaders.setFlipping(true, false);
        renderer.onDrawFrame(null);
        assertFalse(shaders.getFragmentShader().contains(FLIP_X));
        renderer.reset();
        renderer.onDrawFrame(null);
        assertTrue(shaders.getFragmentShader().contains(FLIP_X));
    }

    @Test
    public void cropAndRotationReachThePreviewAndTheExport() {
        FrameRenderer preview = new FrameRenderer(RuntimeEnvironment.getApplication(), 0);
        // the lower right quarter of the picture, turned a quarter counterclockwise
        preview.setMatrices(new float[]{0f, -1f}, new float[]{1f, 1f});
        preview.setRotation(-90);
        // This renderer is given no crop or rotation of its own, yet its matrices must equal the
        // preview's.
        FrameRenderer export = new FrameRenderer(RuntimeEnvironment.getApplication(), 1);
        for (FrameRenderer renderer : new FrameRenderer[]{preview, export}) {
            renderer.onSurfaceCreated(null, null);
            renderer.onDrawFrame(null);
            // Texture corners (0,0) and (1,1) must land at (0.5,0) and (1,0.5): the corners of the
            // lower right quarter in texture space.
            assertArrayEquals(new float[]{0.5f, 0f, 0f, 1f}, apply(renderer.getTextureMatrix(), 0, 0), 1e-5f);
            assertArrayEquals(new float[]{1f, 0.5f, 0f, 1f}, apply(renderer.getTextureMatrix(), 1, 1), 1e-5f);
            // A quarter turn counterclockwise sends vertex (1,0) to (0,1).
            assertArrayEquals(new float[]{0f, 1f, 0f, 1f}, apply(renderer.getMvpMatrix(), 1, 0), 1e-5f);
        }
    }

    @Test
    public void exportDrawsOnlyTheOverlaysShowingAtTheFrameTime() {
        OverlayManager manager = OverlayManager.getInstance();
        // OverlayManager is a shared singleton, so overlays left by other tests are cleared first.
        manager.reset();
        manager.setListener(new OverlayManager.OverlayListener() {
            @Override
            public void onOverlayAdded(Overlay overlay) {
            }

            @Override
            public void onOverlayRemoved(Overlay overlay) {
            }
        });
        List<Sticker> drawn = new ArrayList<>();
        Sticker first = overlay(manager, 0, 1000, drawn);
        Sticker second = overlay(manager, 2000, 3000, drawn);
        GifStickerView gif = new GifStickerView(RuntimeEnvironment.getApplication());
        gif.setAssetImage("gif/Blink/star.gif");
        manager.addOverlay(gif);
        OutputSurface surface = new OutputSurface();
        // Frame times 500 and 2500 fall inside the first (0-1000) and second (2000-3000) ranges,
        // and 1500 falls in neither. So the drawn list must be exactly first, then second.
        surface.drawFrame(500);
        surface.drawFrame(2500);
        surface.drawFrame(1500);
        assertEquals(Arrays.asList(first, second), drawn);
        // a GIF steps by the frame time
        Bitmap shown = gif.getGLSticker().getBitmap();
        // The bitmap must differ from the one shown after the 1500 ms frame, 120 ms earlier.
        surface.drawFrame(1620);
        assertNotSame(shown, gif.getGLSticker().getBitmap());
    }

    /** An overlay whose GL sticker notes each draw. */
    private static Sticker overlay(OverlayManager manager, int start, int end, List<Sticker> drawn) {
        // Replaces the GL draw with a record in the shared list; the 4x4 bitmap only satisfies the
        // constructor.
        Sticker sticker = new BitmapSticker(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)) {
            @Override
            public void draw(int positionHandle, int textureCoordHandle) {
                drawn.add(this);
            }
        };
        ImageOverlay overlay = new ImageOverlay(RuntimeEnvironment.getApplication()) {
            {
                // Set in an instance initializer, so the overlay carries this sticker from
                // construction, before its time range is set and it is added.
                setSticker(sticker);
            }
        };
        overlay.setTimeRange(start, end);
        manager.addOverlay(overlay);
        return sticker;
    }

    /**
     * Multiplies the column-major matrix by the point (x, y, 0, 1). The result keeps w, so the
     * expected arrays end in 1.
     */
    private static float[] apply(float[] matrix, float x, float y) {
        float[] out = new float[4];
        Matrix.multiplyMV(out, 0, matrix, 0, new float[]{x, y, 0f, 1f}, 0);
        return out;
    }
}
