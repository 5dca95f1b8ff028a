package com.pribelio.moviemaker.widget.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;

import com.pribelio.moviemaker.controller.ShaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GL itself is the device's; here the shader text and the transforms are checked. */
@RunWith(RobolectricTestRunner.class)
public class FrameRendererTest {
    private static final String FLIP_X = "vec2(1.0 - vTextureCoord.x, vTextureCoord.y)";

    @Test
    public void shaderIsRebuiltFromShaderManagerOnlyOnRefresh() {
        ShaderManager shaders = ShaderManager.getInstance();
        shaders.reset();
        FrameRenderer renderer = new FrameRenderer(RuntimeEnvironment.getApplication(), 0);
        renderer.onSurfaceCreated(null, null);
        renderer.onDrawFrame(null);
        assertTrue(shaders.getFragmentShader().contains("samplerExternalOES sTexture"));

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
        FrameRenderer export = new FrameRenderer(RuntimeEnvironment.getApplication(), 1);
        for (FrameRenderer renderer : new FrameRenderer[]{preview, export}) {
            renderer.onSurfaceCreated(null, null);
            renderer.onDrawFrame(null);
            assertArrayEquals(new float[]{0.5f, 0f, 0f, 1f}, apply(renderer.getTextureMatrix(), 0, 0), 1e-5f);
            assertArrayEquals(new float[]{1f, 0.5f, 0f, 1f}, apply(renderer.getTextureMatrix(), 1, 1), 1e-5f);
            assertArrayEquals(new float[]{0f, 1f, 0f, 1f}, apply(renderer.getMvpMatrix(), 1, 0), 1e-5f);
        }
    }

    private static float[] apply(float[] matrix, float x, float y) {
        float[] out = new float[4];
        Matrix.multiplyMV(out, 0, matrix, 0, new float[]{x, y, 0f, 1f}, 0);
        return out;
    }
}
