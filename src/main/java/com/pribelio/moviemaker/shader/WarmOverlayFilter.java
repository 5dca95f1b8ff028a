package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * A toasted look: a layer running from orange in the middle to dusky purple at the corners is
 * overlay-blended over the frame at 70%.
 */
public class WarmOverlayFilter extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        return OVERLAY_LAYER;
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        return "     vec4 toastColor = texture2D(sTexture, flipTexCoord);\n" +
                "     float toastDist = length((flipTexCoord - 0.5) * " + roundScale(view) + ");\n" +
                "     vec3 toastLayer = mix(vec3(1.0, 0.7, 0.4), vec3(0.5, 0.3, 0.35), smoothstep(0.0, 0.8, toastDist));\n" +
                "     gl_FragColor = vec4(mix(toastColor.rgb, overlayLayer(toastColor.rgb, toastLayer), 0.7), toastColor.a);\n";
    }
}
