/*
 * Supplies GLSL text for a grayscale effect: the body converts each sample to its luminance gray
 * and then brightens it through the declared helper.
 */
package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

public class GrayscaleEffect extends BaseFilter {
    public GrayscaleEffect() {
    }

    @Override
    public String getDeclarations(GLSurfaceView glSurfaceView) {
        // This text is spliced before main() as helper declarations.
        // BrightnessContrastSaturation here blends saturation back toward the input color rather
        // than a gray value.
        return "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
        "\n" +
        "vec3 BrightnessContrastSaturation(vec3 color, float brt, float con, float sat)\n" +
        "{\n" +
        "\tvec3 black = vec3(0., 0., 0.);\n" +
        "\tvec3 middle = vec3(0.5, 0.5, 0.5);\n" +
        "\t\n" +
        "\tvec3 brtColor = mix(black, color, brt);\n" +
        "\tvec3 conColor = mix(middle, brtColor, con);\n" +
        "\tvec3 satColor = mix(color, conColor, sat);\n" +
        "\treturn satColor;\n" +
        "}\n";
    }

    @Override
    public String getFragmentShader(GLSurfaceView glSurfaceView) {
        // With saturation 1.0 the helper returns its contrast result. A gray of 0.3 becomes 0.75
        // after brightness 2.5 and 0.775 after contrast 1.1. A gray of 0.4 already reaches 1.05.
        return "     const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
        "\n" +
        "     vec3 irgb = texture2D(sTexture, flipTexCoord).rgb;\n" +
        "\n" +
        "     float luminance = dot(irgb, W);\n" +
        "\t vec3 gray = vec3(luminance, luminance, luminance);\n" +
        "\t vec3 result1 = BrightnessContrastSaturation(gray, 2.5, 1.1, 1.0);\n" +
        "\t \n" +
        "     gl_FragColor = vec4(result1, 1.); \n";
    }
}
