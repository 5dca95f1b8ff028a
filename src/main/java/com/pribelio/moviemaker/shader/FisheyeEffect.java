package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * Fisheye lens: the middle bulges out (twice as large at the centre), the circle as wide as the
 * shorter side keeps its place, and the corners squeeze in the rest; what falls outside the video
 * is black.
 */
public class FisheyeEffect extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        return "";
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        String scale = roundScale(view);
        return "     vec2 fishPos = (flipTexCoord - 0.5) * 2.0 * " + scale + ";\n" +
                "     float fishRadius = length(fishPos);\n" +
                "     vec2 fishCoord = fishPos * (0.5 + 0.5 * fishRadius * fishRadius) / " + scale + " * 0.5 + 0.5;\n" +
                "     vec2 fishInside = step(vec2(0.0), fishCoord) * step(fishCoord, vec2(1.0));\n" +
                "     gl_FragColor = vec4(texture2D(sTexture, fishCoord).rgb * fishInside.x * fishInside.y, 1.0);\n";
    }
}
