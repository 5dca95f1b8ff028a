/*
 * Supplies GLSL text for a contrast-boosting blend effect: helper functions that ShaderManager
 * places before main() and a body that runs inside it. The body reads sTexture and flipTexCoord,
 * which are declared in ShaderManager's header. It raises brightness, contrast and saturation,
 * then mixes in a multiply blend of the picture with itself.
 */
package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

public class BlendFilterEffect extends BaseFilter {

    public BlendFilterEffect() {
    }

    @Override
    public String getDeclarations(GLSurfaceView glSurfaceView) {
        // W sums to 1.0, so a gray pixel's luminance equals its channel value. In
        // BrightnessContrastSaturation, each factor above 1 makes mix extrapolate past the input,
        // moving it further from black, mid gray and the luminance gray in turn. ovelayBlender is
        // declared here, but the body below calls only multiplyBlender.
        return "const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                "\n" +
                "vec3 BrightnessContrastSaturation(vec3 color, float brt, float con, float sat)\n" +
                "{\n" +
                "\tvec3 black = vec3(0., 0., 0.);\n" +
                "\tvec3 middle = vec3(0.5, 0.5, 0.5);\n" +
                "\tfloat luminance = dot(color, W);\n" +
                "\tvec3 gray = vec3(luminance, luminance, luminance);\n" +
                "\t\n" +
                "\tvec3 brtColor = mix(black, color, brt);\n" +
                "\tvec3 conColor = mix(middle, brtColor, con);\n" +
                "\tvec3 satColor = mix(gray, conColor, sat);\n" +
                "\treturn satColor;\n" +
                "}\n" +
                "\n" +
                "vec3 multiplyBlender(vec3 Color, vec3 filter){\n" +
                "\tvec3 filter_result;\n" +
                "\tfloat luminance = dot(filter, W);\n" +
                "\t\n" +
                "\tif(luminance < 0.5)\n" +
                "\t\tfilter_result = 2. * filter * Color;\n" +
                "\telse\n" +
                "\t\tfilter_result = Color;\n" +
                "\t\t\t\n" +
                "\treturn filter_result;\n" +
                "}\n" +
                "\n" +
                "vec3 ovelayBlender(vec3 Color, vec3 filter){\n" +
                "\tvec3 filter_result;\n" +
                "\n" +
                "\tfloat luminance = dot(filter, W);\n" +
                "\t\n" +
                "\tif(luminance < 0.5)\n" +
                "\t\tfilter_result = 2. * filter * Color;\n" +
                "\telse\n" +
                "\t\tfilter_result = 1. - (1. - (2. *(filter - 0.5)))*(1. - Color);\n" +
                "\t\t\n" +
                "\treturn filter_result;\n" +
                "}\n";
    }

    @Override
    public String getFragmentShader(GLSurfaceView glSurfaceView){
        // filter samples the same texture at the same point as irgb, so the picture is blended
        // against itself. Worked for a gray 0.4 pixel: brightness gives 0.48, contrast 0.476, and
        // saturation keeps 0.476. Luminance 0.4 is under 0.5, so multiply gives 2*0.4*0.476 =
        // 0.3808, and the 0.7 mix yields about 0.409.
        return "     vec2 st = flipTexCoord.st;\n" +
                "     vec3 irgb = texture2D(sTexture, st).rgb;\n" +
                "     vec3 filter = texture2D(sTexture, st).rgb;\n" +
                "     \n" +
                "     //adjust the brightness/contrast/saturation\n" +
                "     float T_bright = 1.2;\n" +
                "     float T_contrast = 1.2;\n" +
                "     float T_saturation = 1.3;\n" +
                "     vec3 bcs_result = BrightnessContrastSaturation(irgb, T_bright, T_contrast, T_saturation);\n" +
                "     \n" +
                "     \n" +
                "     //add filter (overlay blending)\n" +
                "     vec3 after_filter = mix(bcs_result, multiplyBlender(bcs_result, filter), 0.7);\n" +
                "     \t\n" +
                "     gl_FragColor = vec4(after_filter, 1.);\n";
    }
}
