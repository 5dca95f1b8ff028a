package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

import java.util.Locale;

/**
 * A filter supplies two GLSL fragments. Each is built for the given view and joined into a program
 * by the caller.
 */
public abstract class BaseFilter {

    /**
     * Overlay blending of a colour layer over the frame, for the filters that splice it into their
     * declarations: dark parts are multiplied, light parts screened.
     */
    protected static final String OVERLAY_LAYER =
            " vec3 overlayLayer(vec3 base, vec3 layer) {\n" +
            " \treturn mix(2.0 * base * layer, 1.0 - 2.0 * (1.0 - base) * (1.0 - layer), step(0.5, base));\n" +
            " }\n";

    public abstract String getDeclarations(GLSurfaceView view);
    public abstract String getFragmentShader(GLSurfaceView view);

    /**
     * A GLSL vec2 that scales texture coordinates so that distances are round on screen, the
     * shorter side spanning 1. Without a view, or before it is laid out, the frame counts as square.
     */
    protected static String roundScale(GLSurfaceView view) {
        float aspect = 1f;
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            aspect = (float) view.getWidth() / view.getHeight();
        }
        return aspect >= 1f ? vec2(aspect, 1f) : vec2(1f, 1f / aspect);
    }

    /**
     * The size of one pixel of the view in texture coordinates, as a GLSL vec2; 720 by 720 pixels
     * are assumed while there is no view or it has no size.
     */
    protected static String pixelStep(GLSurfaceView view) {
        int width = 720;
        int height = 720;
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            width = view.getWidth();
            height = view.getHeight();
        }
        return vec2(1f / width, 1f / height);
    }

    private static String vec2(float x, float y) {
        return String.format(Locale.US, "vec2(%.6f, %.6f)", x, y);
    }
}
