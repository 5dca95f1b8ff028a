/*
 * Returns GLSL text in three steps: saturation is raised by pushing each channel 50% past its
 * value away from grey, contrast is stretched 1.3 times around mid grey, and the corners are
 * darkened by up to 75%.
 */
package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * The look of a cheap toy camera: strong colours and contrast, with dark corners.
 */
public class LamoishEffect extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        return " const vec3 lomoWeight = vec3(0.299, 0.587, 0.114);\n";
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        // Example: a channel at 0.8 over grey 0.6 becomes 0.6 + 0.2 × 1.5 = 0.9. Contrast then
        // gives (0.9 − 0.5) × 1.3 + 0.5 = 1.02, which is clamped to 1.0. Darkening starts at
        // distance 0.3.
        return "     vec4 lomoColor = texture2D(sTexture, flipTexCoord);\n" +
                "     vec3 lomoRgb = mix(vec3(dot(lomoColor.rgb, lomoWeight)), lomoColor.rgb, 1.5);\n" +
                "     lomoRgb = clamp((lomoRgb - 0.5) * 1.3 + 0.5, 0.0, 1.0);\n" +
                "     float lomoDist = length((flipTexCoord - 0.5) * " + roundScale(view) + ");\n" +
                "     lomoRgb *= 1.0 - 0.75 * smoothstep(0.3, 0.85, lomoDist);\n" +
                "     gl_FragColor = vec4(lomoRgb, lomoColor.a);\n";
    }
}
