package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * Warm: the whole picture gets warmer, and an orange wash is screened over it, strongest at one
 * edge (texture y = 0) and fading out towards the other.
 */
public class WarmGradientFilter extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        return " const vec3 warmBalance = vec3(1.08, 1.0, 0.86);\n" +
                " const vec3 warmWash = vec3(1.0, 0.55, 0.1);\n";
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        return "     vec4 warmColor = texture2D(sTexture, flipTexCoord);\n" +
                "     vec3 warmRgb = min(warmColor.rgb * warmBalance, 1.0);\n" +
                "     vec3 warmScreen = 1.0 - (1.0 - warmRgb) * (1.0 - warmWash);\n" +
                "     warmRgb = mix(warmRgb, warmScreen, 0.45 * (1.0 - flipTexCoord.y));\n" +
                "     gl_FragColor = vec4(warmRgb, warmColor.a);\n";
    }
}
