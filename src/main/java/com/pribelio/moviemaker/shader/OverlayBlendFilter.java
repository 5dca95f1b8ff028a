/*
 * Grades each frame with fixed constants. It raises brightness, contrast and saturation by 1.1,
 * scales green by 1.03, then mixes in 60% of an overlay blend. The blend layer is sampled from the
 * same sTexture at the same coordinate, so the frame is overlaid on itself. sTexture and
 * flipTexCoord come from the surrounding shader code.
 */
package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

public class OverlayBlendFilter extends BaseFilter {

    @Override
    public String getDeclarations(GLSurfaceView view) {
        // BrightnessContrastSaturation mixes from black, then from mid-grey, then from the
        // luminance grey, with factors above 1 pushing away from each. ovelayBlender picks its
        // branch by the filter's luminance against 0.5, not per channel. For example, with filter
        // and colour both 0.25 grey, the dark branch gives 2 * 0.25 * 0.25 = 0.125.
        return  " const vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                " \n" +
                " vec3 BrightnessContrastSaturation(vec3 color, float brt, float con, float sat)\n" +
                " {\n" +
                " \tvec3 black = vec3(0., 0., 0.);\n" +
                " \tvec3 middle = vec3(0.5, 0.5, 0.5);\n" +
                " \tfloat luminance = dot(color, W);\n" +
                " \tvec3 gray = vec3(luminance, luminance, luminance);\n" +
                " \t\n" +
                " \tvec3 brtColor = mix(black, color, brt);\n" +
                " \tvec3 conColor = mix(middle, brtColor, con);\n" +
                " \tvec3 satColor = mix(gray, conColor, sat);\n" +
                " \treturn satColor;\n" +
                " }\n" +
                " \n" +
                " vec3 ovelayBlender(vec3 Color, vec3 filter){\n" +
                " \tvec3 filter_result;\n" +
                " \tfloat luminance = dot(filter, W);\n" +
                " \t\n" +
                " \tif(luminance < 0.5)\n" +
                " \t\tfilter_result = 2. * filter * Color;\n" +
                " \telse\n" +
                " \t\tfilter_result = 1. - (1. - (2. *(filter - 0.5)))*(1. - Color);\n" +
                " \t\t\n" +
                " \treturn filter_result;\n" +
                " }\n";
    }

    @Override
    public String getFragmentShader(GLSurfaceView view) {
        // The output alpha is forced to 1.0, so any transparency in the source texture is lost.
        return   "      vec2 st = flipTexCoord.st;\n" +
                "      vec3 irgb = texture2D(sTexture, st).rgb;\n" +
                "      vec3 filter = texture2D(sTexture, st).rgb;\n" +
                "      \n" +
                "      //adjust the brightness/contrast/saturation\n" +
                "      float T_bright = 1.1;\n" +
                "      float T_contrast = 1.1;\n" +
                "      float T_saturation = 1.1;\n" +
                "      vec3 bcs_result = BrightnessContrastSaturation(irgb, T_bright, T_contrast, T_saturation);\n" +
                "      \n" +
                " \t //add blue\n" +
                " \t vec3 blue_result = vec3(bcs_result.r, bcs_result.g*1.03, bcs_result.b);\n" +
                "      \n" +
                "      //add filter (overlay blending)\n" +
                "      vec3 after_filter = mix(blue_result, ovelayBlender(blue_result, filter), 0.6);\n" +
                "      \t\n" +
                "      gl_FragColor = vec4(after_filter, 1.);\n";
    }
}
