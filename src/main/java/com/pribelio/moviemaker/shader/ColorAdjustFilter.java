/*
 * Builds a GLSL colour-adjustment pass from six floats: brightness, contrast, saturation, haze,
 * shadows and hue. UI code picks a slot with setCurrentIndex, then moves it with setProgress on a
 * 0 to 100 scale mapped into that slot's min to max range. getFragmentShader bakes the current
 * values into the shader source as literals, so a change shows only once the shader text is
 * fetched again. Writes and the shader snapshot lock on this, so the six values are read as one
 * consistent set.
 */
package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

public class ColorAdjustFilter extends BaseFilter {
    /**
     * Slot order is brightness, contrast, saturation, haze, shadows, hue; getFragmentShader
     * depends on this order.
     */
    private float[] values;

    /**
     * Every slot spans 2: brightness runs from -1 to 1, and the others from 0 to 2.
     */
    private float[] minValues;
    private float[] maxValues;
    private float[] defaultValues;

    /**
     * It must stay in 0 to 5, because setProgress and getProgress index the arrays without the
     * bounds check that setValue uses.
     */
    private int currentIndex = 0;

    /**
     * Declares the uniforms, adjustment variables and colour constants that mainShader uses. It is
     * what getDeclarations returns.
     */
    private final String headerShader =
            " uniform lowp float uTextureAlpha;\n" +
                    " float brightness;\n" +
                    " float contrast;\n" +
                    " float saturation;\n" +
                    " float hazeDistance;\n" +
                    " float hueAdjust;\n" +
                    " float shadows;\n" +
                    " const highp vec4 kRGBToYPrime = vec4 (0.299, 0.587, 0.114, 0.0);\n" +
                    " const highp vec4 kRGBToI = vec4 (0.595716, -0.274453, -0.321263, 0.0);\n" +
                    "  const highp vec4 kRGBToQ = vec4 (0.211456, -0.522591, 0.31135, 0.0);\n" +
                    " const highp vec4 kYIQToR = vec4 (1.0, 0.9563, 0.6210, 0.0);\n" +
                    " const highp vec4 kYIQToG = vec4 (1.0, -0.2721, -0.6474, 0.0);\n" +
                    "  const highp vec4 kYIQToB = vec4 (1.0, -1.1070, 1.7046, 0.0);\n" +
                    " \n" +
                    " const mediump vec3 saturationLuminanceWeight = vec3(0.2125, 0.7154, 0.0721);\n" +
                    " const mediump vec3 shadowsLuminanceWeight = vec3(0.3, 0.3, 0.3);\n";
    /**
     * Starts from the colour already in gl_FragColor and applies, in order: brightness offset,
     * contrast about 0.5, saturation toward luminance, haze, shadow lift, and a YIQ hue rotation
     * by -hueAdjust. With slope 0, haze gives (c + h) / (1 + h), so h = 1 maps black to 0.5 and
     * leaves white at 1. Highlights are fixed at 1.0.
     */
    private final String mainShader =
            " highp vec4 textureColor = gl_FragColor;" +
                    " textureColor = vec4((textureColor.rgb + vec3(brightness)), textureColor.w);\n" +
                    " textureColor = vec4(((textureColor.rgb - vec3(0.5)) * contrast + vec3(0.5)), textureColor.w);\n" +
                    " float saturationLuminance = dot(textureColor.rgb, saturationLuminanceWeight);\n" +
                    " vec3 greyScaleColor = vec3(saturationLuminance);\n" +
                    " textureColor = vec4(mix(greyScaleColor, textureColor.rgb, saturation), textureColor.w);\n" +
                    " float distanceInverse = -1.0 * hazeDistance;\n" +
                    " float slope = 0.0;\n" +
                    " color = vec4(1.0);\n" +
                    " float d = flipTexCoord.y * slope  +  distanceInverse; \n" +
                    " textureColor = (textureColor - d * color) / (1.0 - d);\n" +
                    "  lowp float highlights = 1.0; \n" +
                    "    mediump float shadowLuminance = dot(textureColor.rgb, shadowsLuminanceWeight);\n" +
                    "    mediump float shadow = clamp((pow(shadowLuminance, 1.0/(shadows+1.0)) + (-0.76)*pow(shadowLuminance, 2.0/(shadows+1.0))) - shadowLuminance, 0.0, 1.0);\n" +
                    "    mediump float highlight = clamp((1.0 - (pow(1.0-shadowLuminance, 1.0/(2.0-highlights)) + (-0.8)*pow(1.0-shadowLuminance, 2.0/(2.0-highlights)))) - shadowLuminance, -1.0, 0.0);\n" +
                    "    lowp vec3 result = vec3(0.0, 0.0, 0.0) + ((shadowLuminance + shadow + highlight) - 0.0) * ((textureColor.rgb - vec3(0.0, 0.0, 0.0))/(shadowLuminance - 0.0));\n" +
                    "    textureColor = vec4(result.rgb, textureColor.a);\n" +
                    " highp float YPrime = dot(textureColor, kRGBToYPrime);\n" +
                    " highp float I = dot (textureColor, kRGBToI);\n" +
                    " highp float Q = dot (textureColor, kRGBToQ);\n" +
                    " highp float hue = atan (Q, I);\n" +
                    " highp float chroma = sqrt (I * I + Q * Q);\n" +
                    " hue += (-hueAdjust); //why negative rotation?\n" +
                    " Q = chroma * sin (hue);\n" +
                    "     I = chroma * cos (hue);\n" +
                    " highp vec4 yIQ = vec4 (YPrime, I, Q, 0.0);\n" +
                    " textureColor.r = dot (yIQ, kYIQToR);\n" +
                    " textureColor.g = dot (yIQ, kYIQToG);\n" +
                    " textureColor.b = dot (yIQ, kYIQToB);\n" +
                    " gl_FragColor = textureColor;\n";

    public ColorAdjustFilter() {
        // Set default value
        defaultValues = new float[]{0, 1, 1, 0, 0, 0};
        // A separate array with the same numbers as defaultValues, so writes to values never alter
        // the defaults.
        values = new float[]{0, 1, 1, 0, 0, 0};

        maxValues = new float[]{1, 2, 2, 2, 2, 2};
        minValues = new float[]{-1, 0, 0, 0, 0, 0};
    }

    /**
     * Exact float comparison, so any slot moved even slightly off its default counts as a change.
     */
    public boolean hasChanged() {
        boolean hasChanged = false;
        for (int i = 0; i < values.length; i++) {
            if (values[i] != defaultValues[i]) {
                hasChanged = true;
                break;
            }
        }
        return hasChanged;
    }

    /**
     * Indices 6 and above are ignored, leaving the values untouched.
     */
    public void setValue(int index, float value) {
        if (index < 6) {
            synchronized (this) {
                values[index] = value;
            }
        }
    }

    public float getValue(int index) {
        return index < 6 ? values[index] : 0f;
    }

    public void setCurrentValue(float value) {
        setValue(currentIndex, value);
    }

    /**
     * Example at slot 0: progress 75 gives 75 * 2 / 100 + (-1) = 0.5.
     */
    public void setProgress(int progress) {
        float span = maxValues[currentIndex] - minValues[currentIndex];
        float value = progress * span / 100 + minValues[currentIndex];
        setCurrentValue(value);
    }

    public float getCurrentValue() {
        return getValue(currentIndex);
    }

    /**
     * This is the inverse of setProgress. For brightness 0.5, the offset is 1.5, and 100 * 1.5 / 2
     * gives 75.
     */
    public int getProgress() {
        float span = maxValues[currentIndex] - minValues[currentIndex];
        float offset = values[currentIndex] - minValues[currentIndex];
        // The cast truncates toward zero, so a value between steps reports the lower progress.
        return (int) (100 * offset / span);
    }

    public void resetCurrent() {
        setCurrentValue(defaultValues[currentIndex]);
    }

    /**
     * A fresh array rather than defaultValues itself, so later setValue calls cannot write into
     * the defaults.
     */
    public void resetValues() {
        synchronized (this) {
            values = new float[]{0, 1, 1, 0, 0, 0};
        }
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    @Override
    public String getDeclarations(GLSurfaceView view) {
        return headerShader;
    }

    /**
     * The declarations come from getDeclarations, and this text is the statement body that assigns
     * them.
     */
    @Override
    public String getFragmentShader(GLSurfaceView view) {
        StringBuilder b = new StringBuilder();
        // Float.toString always emits a decimal point, for example 1 becomes 1.0, so GLSL parses
        // each value as a float literal.
        synchronized (this) {
            b.append(" brightness = " + values[0] + "; \n ");
            b.append(" contrast = " + values[1] + "; \n ");
            b.append(" saturation = " + values[2] + "; \n ");
            b.append(" hazeDistance = " + values[3] + "; \n ");
            b.append(" shadows = " + values[4] + "; \n ");
            b.append(" hueAdjust = " + values[5] + "; \n ");
        }
        // Appended after the assignments, because mainShader reads these six variables.
        b.append(mainShader);
        return b.toString();
    }
}
