/*
 * Returns GLSL that measures each pixel's distance from the centre after scaling by the view's
 * roundScale. It then darkens the pixel by up to 85% between distances 0.35 and 0.95.
 */
package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * Vignette: the picture darkens smoothly from a round middle towards the corners.
 */
public class VignetteEffect extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        return "";
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        // Past distance 0.95 the factor stays at 0.15, so the corners keep 15% of their colour and
        // never go fully black.
        return "     vec4 vigColor = texture2D(sTexture, flipTexCoord);\n" +
                "     float vigDist = length((flipTexCoord - 0.5) * " + roundScale(view) + ");\n" +
                "     gl_FragColor = vec4(vigColor.rgb * (1.0 - 0.85 * smoothstep(0.35, 0.95, vigDist)), vigColor.a);\n";
    }
}
