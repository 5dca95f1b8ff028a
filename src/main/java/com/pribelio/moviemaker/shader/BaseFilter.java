package com.pribelio.moviemaker.shader;

import android.opengl.GLSurfaceView;

/**
 * A filter supplies two GLSL fragments. Each is built for the given view and joined into a program
 * by the caller.
 */
public abstract class BaseFilter {

    public abstract String getVertexShader(GLSurfaceView view);
    public abstract String getFragmentShader(GLSurfaceView view);
}
