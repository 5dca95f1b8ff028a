package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * Rich colours: saturation is raised by 40%, then a soft rose layer is overlay-blended at a third.
 */
public class SaturationOverlayFilter extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        return OVERLAY_LAYER +
                " const vec3 roseWeight = vec3(0.2125, 0.7154, 0.0721);\n";
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        return "     vec4 roseColor = texture2D(sTexture, flipTexCoord);\n" +
                "     vec3 roseRgb = clamp(mix(vec3(dot(roseColor.rgb, roseWeight)), roseColor.rgb, 1.4), 0.0, 1.0);\n" +
                "     roseRgb = mix(roseRgb, overlayLayer(roseRgb, vec3(1.0, 0.8, 0.75)), 0.35);\n" +
                "     gl_FragColor = vec4(roseRgb, roseColor.a);\n";
    }
}
