package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * Documentary: grey with a little more contrast, film grain and corners that fall off to dark.
 */
public class DocumentaryEffect extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        // The grain is a hash of the position, so it stays in place from frame to frame.
        return " const vec3 docWeight = vec3(0.299, 0.587, 0.114);\n" +
                " float docGrain(vec2 co) {\n" +
                " \treturn fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453);\n" +
                " }\n";
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        return "     vec4 docColor = texture2D(sTexture, flipTexCoord);\n" +
                "     float docLuma = (dot(docColor.rgb, docWeight) - 0.5) * 1.2 + 0.5;\n" +
                "     docLuma = clamp(docLuma + (docGrain(flipTexCoord) - 0.5) * 0.08, 0.0, 1.0);\n" +
                "     float docDist = length((flipTexCoord - 0.5) * " + roundScale(view) + ");\n" +
                "     docLuma *= 1.0 - 0.6 * smoothstep(0.4, 0.9, docDist);\n" +
                "     gl_FragColor = vec4(docLuma, docLuma, docLuma, docColor.a);\n";
    }
}
