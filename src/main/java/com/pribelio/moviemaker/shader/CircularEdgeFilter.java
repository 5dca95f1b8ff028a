package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * The picture seen through a round window as wide as the view's shorter side; past the circle's
 * soft edge it fades to black.
 */
public class CircularEdgeFilter extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        return " const float circleRadius = 0.5;\n" +
                " const float circleSoftness = 0.06;\n";
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        return "     vec4 circleColor = texture2D(sTexture, flipTexCoord);\n" +
                "     float circleDist = length((flipTexCoord - 0.5) * " + roundScale(view) + ");\n" +
                "     float circleMask = 1.0 - smoothstep(circleRadius - circleSoftness, circleRadius, circleDist);\n" +
                "     gl_FragColor = vec4(circleColor.rgb * circleMask, circleColor.a);\n";
    }
}
