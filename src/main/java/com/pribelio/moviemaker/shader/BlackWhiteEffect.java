package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * Black and white: the luminance only, with its levels stretched so that near-black turns black
 * and near-white turns white.
 */
public class BlackWhiteEffect extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        return " const vec3 bwWeight = vec3(0.299, 0.587, 0.114);\n" +
                " const float bwBlack = 0.1;\n" +
                " const float bwWhite = 0.9;\n";
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        return "     vec4 bwColor = texture2D(sTexture, flipTexCoord);\n" +
                "     float bwLuma = dot(bwColor.rgb, bwWeight);\n" +
                "     bwLuma = clamp((bwLuma - bwBlack) / (bwWhite - bwBlack), 0.0, 1.0);\n" +
                "     gl_FragColor = vec4(bwLuma, bwLuma, bwLuma, bwColor.a);\n";
    }
}
