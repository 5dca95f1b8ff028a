package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * The "none" effect: each pixel is drawn as the video gives it. ShaderManager treats this class as
 * no effect at all.
 */
public class PassthroughFilter extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        return "";
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        return "     gl_FragColor = texture2D(sTexture, flipTexCoord);\n";
    }
}
