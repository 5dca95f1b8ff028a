package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * The negative of the picture: every colour channel turned upside down.
 */
public class InvertColorsEffect extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        return "";
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        return "     vec4 invColor = texture2D(sTexture, flipTexCoord);\n" +
                "     gl_FragColor = vec4(1.0 - invColor.rgb, invColor.a);\n";
    }
}
