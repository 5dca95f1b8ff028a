/*
 * Assembles the fragment shader source for video preview from a flip line, a color-adjust filter
 * and one selectable effect filter. A private lock guards the effect and the cached
 * customShaderNeeded flag. buildFragmentShader splices both filters' declarations before main()
 * and their bodies inside it, effect first and color adjustment second. When useDefaultShader is
 * set, a fixed pass-through shader is returned instead.
 */
package com.pribelio.moviemaker.controller;

import android.opengl.GLSurfaceView;

import com.pribelio.moviemaker.shader.BaseFilter;
import com.pribelio.moviemaker.shader.ColorAdjustFilter;
import com.pribelio.moviemaker.shader.PassthroughFilter;

public class ShaderManager {
    private static ShaderManager instance;

    private BaseFilter currentEffect;
    private ColorAdjustFilter colorAdjustFilter;
    boolean useDefaultShader;
    private boolean flipVertical;
    private boolean flipHorizontal;

    /**
     * Cached result of needsCustomShader. Only setEffect and refreshShaderState update it, so a
     * change to the color filter counts in hasChanges only after refreshShaderState.
     */
    private boolean customShaderNeeded;

    /**
     * GLSL line that sets flipTexCoord. The filter bodies sample through flipTexCoord, so this
     * line must come before them inside main().
     */
    private String flipCode;
    private Object lock;
    private String fragmentShader;
    /**
     * Samples the external texture directly, without flipTexCoord, so flips have no effect in this
     * mode.
     */
    String defaultFragmentShader = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";



    private ShaderManager() {
        flipCode = "flipTexCoord = vec2(vTextureCoord.x, vTextureCoord.y);\n";
        lock = new Object();
    }

    /**
     * This must run before buildFragmentShader or needsCustomShader, since colorAdjustFilter and
     * currentEffect start out null.
     */
    public void reset() {
        colorAdjustFilter = new ColorAdjustFilter();
        currentEffect = new PassthroughFilter();
        fragmentShader = null;
        customShaderNeeded = false;
        setFlipping(false, false);
        useDefaultShader = false;
        flipCode = "flipTexCoord = vec2(vTextureCoord.x, vTextureCoord.y);\n";
    }

    public void setEffect(BaseFilter effect) {
        synchronized (lock) {
            currentEffect = effect;
            customShaderNeeded = needsCustomShader();
        }
    }

    public void refreshShaderState() {
        synchronized (lock) {
            customShaderNeeded = needsCustomShader();
        }
    }

    public void setUseDefaultShader(boolean useDefaultShader) {
        this.useDefaultShader = useDefaultShader;
    }

    public boolean hasChanges() {
        return customShaderNeeded || flipHorizontal || flipVertical;
    }

    public ColorAdjustFilter getPrimaryEffect() {
        return colorAdjustFilter;
    }

    public String buildFragmentShader(GLSurfaceView view) {
        if (!useDefaultShader) {
            StringBuilder sb = new StringBuilder();
            // Declarations of both filters precede main(), their bodies run inside it
            synchronized (lock) {
                sb.append("#extension GL_OES_EGL_image_external : require\n" +
                        "uniform samplerExternalOES sTexture;\n" +
                        "precision mediump float;\n" +
                        "varying vec2 vTextureCoord;\n" +
                        "vec2 flipTexCoord;\n" +
                        "vec4 color;\n")
                        .append(colorAdjustFilter.getDeclarations(view))
                        .append(currentEffect.getDeclarations(view))
                        .append("void main(){\n")
                        .append(flipCode)
                        .append(currentEffect.getFragmentShader(view))
                        .append(colorAdjustFilter.getFragmentShader(view))
                        .append("}\n");
            }
            // Only the custom path updates the cached fragmentShader. The default path leaves the
            // last built value in place, which is null after reset.
            fragmentShader = sb.toString();
            return fragmentShader;
        } else {
            return defaultFragmentShader;
        }
    }

    public String getFragmentShader() {
        return fragmentShader;
    }

    /**
     * True when the effect is anything other than a PassthroughFilter or when the color filter
     * reports a change.
     */
    private boolean needsCustomShader() {
        return !(currentEffect instanceof PassthroughFilter) ||
                colorAdjustFilter.hasChanged();
    }

    public void setFlipping(boolean horizontal, boolean vertical) {
        this.flipHorizontal = horizontal;
        this.flipVertical = vertical;
        flipCode = getFlipCode(horizontal, vertical);
    }


    /**
     * Each flag inverts one axis as 1.0 minus the coordinate, so x 0.25 with flipH becomes 0.75.
     * The four branches cover every flag combination, so the final null is not reached.
     */
    public String getFlipCode(boolean flipH, boolean flipV) {
        if (flipV && !flipH) {
            return "flipTexCoord = vec2(vTextureCoord.x, 1.0 - vTextureCoord.y);\n";
        } else if (!flipV && flipH) {
            return "flipTexCoord = vec2(1.0 - vTextureCoord.x, vTextureCoord.y);\n";
        } else if (!flipV && !flipH) {
            return "flipTexCoord = vec2(vTextureCoord.x, vTextureCoord.y);\n";
        } else if (flipV && flipH) {
            return "flipTexCoord = vec2(1.0 - vTextureCoord.x, 1.0 - vTextureCoord.y);\n";
        }
        return null;
    }

    /**
     * Synchronized lazy creation of the single instance.
     */
    public static synchronized ShaderManager getInstance() {
        if (instance == null) {
            instance = new ShaderManager();
        }
        return instance;
    }
}
