/*
 * Returns GLSL that computes each pixel's luminance and a central-difference gradient one view
 * pixel wide on each axis for the inked edges. It then picks one of three tones by brightness
 * before darkening the edges.
 */
package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * A comic-book drawing: edges are inked black, light areas stay white, mid tones become horizontal
 * strips two pixels wide and dark areas nearly black.
 */
public class StripsEdgeFilter extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        // stripLuma reads sTexture directly, so in the assembled shader these declarations must
        // come after the sampler is declared.
        return " const vec3 stripWeight = vec3(0.299, 0.587, 0.114);\n" +
                " float stripLuma(vec2 at) {\n" +
                " \treturn dot(texture2D(sTexture, at).rgb, stripWeight);\n" +
                " }\n";
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        // The ink starts at a gradient length of 0.08 and is full black from 0.25. In mid tones,
        // step(2.0, mod(gl_FragCoord.y, 4.0)) lights two of every four screen rows. Example: light
        // 0.45 at y 2.5 gives white, and at y 0.5 gives black.
        return "     vec2 stripStep = " + pixelStep(view) + ";\n" +
                "     vec4 stripColor = texture2D(sTexture, flipTexCoord);\n" +
                "     float stripLight = dot(stripColor.rgb, stripWeight);\n" +
                "     float stripDx = stripLuma(flipTexCoord + vec2(stripStep.x, 0.0)) - stripLuma(flipTexCoord - vec2(stripStep.x, 0.0));\n" +
                "     float stripDy = stripLuma(flipTexCoord + vec2(0.0, stripStep.y)) - stripLuma(flipTexCoord - vec2(0.0, stripStep.y));\n" +
                "     float stripEdge = smoothstep(0.08, 0.25, length(vec2(stripDx, stripDy)));\n" +
                "     float stripLine = step(2.0, mod(gl_FragCoord.y, 4.0));\n" +
                "     float stripTone = stripLight > 0.6 ? 1.0 : (stripLight > 0.3 ? stripLine : 0.08);\n" +
                "     stripTone *= 1.0 - stripEdge;\n" +
                "     gl_FragColor = vec4(stripTone, stripTone, stripTone, stripColor.a);\n";
    }
}
