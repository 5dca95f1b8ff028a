package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * A cool, bright look: the frame is brightened, then half of a cold blue overlay blend is mixed in.
 */
public class BrightnessOverlayFilter extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        return OVERLAY_LAYER;
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        return "     vec4 coolColor = texture2D(sTexture, flipTexCoord);\n" +
                "     vec3 coolRgb = min(coolColor.rgb * 1.2 + 0.05, 1.0);\n" +
                "     coolRgb = mix(coolRgb, overlayLayer(coolRgb, vec3(0.45, 0.6, 0.85)), 0.5);\n" +
                "     gl_FragColor = vec4(coolRgb, coolColor.a);\n";
    }
}
