package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * A golden layer overlay-blended over the frame, which deepens the shadows and warms the
 * highlights; 80% of it is mixed in.
 */
public class GoldOverlayFilter extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        return OVERLAY_LAYER;
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        return "     vec4 goldColor = texture2D(sTexture, flipTexCoord);\n" +
                "     vec3 goldRgb = overlayLayer(goldColor.rgb, vec3(0.85, 0.7, 0.45));\n" +
                "     gl_FragColor = vec4(mix(goldColor.rgb, goldRgb, 0.8), goldColor.a);\n";
    }
}
