/*
 * Returns GLSL that samples the centre pixel and its four neighbours, one view pixel apart as
 * pixelStep gives, and weighs them by sharpAmount.
 */
package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * Sharpening: each pixel is pushed away from the mean of its four neighbours, one view pixel
 * apart, which makes edges crisper.
 */
public class SharpenFilter extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        return " const float sharpAmount = 0.6;\n";
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        // With sharpAmount 0.6 the centre weighs 3.4 and each neighbour −0.6. These sum to 1, so
        // flat areas keep their colour. A 0.5 pixel among four 0.4 neighbours gives 1.7 − 0.96 =
        // 0.74.
        return "     vec2 sharpStep = " + pixelStep(view) + ";\n" +
                "     vec4 sharpCenter = texture2D(sTexture, flipTexCoord);\n" +
                "     vec3 sharpAround = texture2D(sTexture, flipTexCoord + vec2(sharpStep.x, 0.0)).rgb\n" +
                "             + texture2D(sTexture, flipTexCoord - vec2(sharpStep.x, 0.0)).rgb\n" +
                "             + texture2D(sTexture, flipTexCoord + vec2(0.0, sharpStep.y)).rgb\n" +
                "             + texture2D(sTexture, flipTexCoord - vec2(0.0, sharpStep.y)).rgb;\n" +
                "     vec3 sharpRgb = sharpCenter.rgb * (1.0 + 4.0 * sharpAmount) - sharpAround * sharpAmount;\n" +
                "     gl_FragColor = vec4(clamp(sharpRgb, 0.0, 1.0), sharpCenter.a);\n";
    }
}
