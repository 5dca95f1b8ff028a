package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * An old-photo look: the frame is lifted a little, multiplied with a warm sepia layer, and 70% of
 * that is mixed over it.
 */
public class MultiplyBlendFilter extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        return " const vec3 multiplyLayer = vec3(0.98, 0.84, 0.66);\n";
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        return "     vec4 mulColor = texture2D(sTexture, flipTexCoord);\n" +
                "     vec3 mulLifted = mulColor.rgb * 0.9 + 0.1;\n" +
                "     gl_FragColor = vec4(mix(mulColor.rgb, mulLifted * multiplyLayer, 0.7), mulColor.a);\n";
    }
}
