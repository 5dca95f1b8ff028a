package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * Cross processing, the look of film developed in the wrong chemicals: red and green get a steep
 * S-curve while blue is flattened, so shadows turn blue and highlights yellow.
 */
public class CrossProcessEffect extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        return " float crossCurve(float c) {\n" +
                " \treturn c < 0.5 ? 2.0 * c * c : 1.0 - 2.0 * (1.0 - c) * (1.0 - c);\n" +
                " }\n";
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        return "     vec4 xpColor = texture2D(sTexture, flipTexCoord);\n" +
                "     vec3 xpResult = vec3(crossCurve(xpColor.r), crossCurve(xpColor.g), 0.25 + 0.5 * xpColor.b);\n" +
                "     gl_FragColor = vec4(xpResult, xpColor.a);\n";
    }
}
