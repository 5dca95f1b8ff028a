/*
 * Butter Knife binding for VideoView. The constructor finds the surface view and its container by
 * ID and fails if either is missing or has the wrong type. unbind clears both fields and drops the
 * target, so a second call does nothing.
 */
package com.pribelio.moviemaker.widget.media;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class VideoView_ViewBinding implements Unbinder {
    private VideoView target;

    public VideoView_ViewBinding(VideoView target, View source) {
        this.target = target;

        target.mGLSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mGLSurfaceView'", GLSurfaceView.class);
        target.mSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.surface_container, "field 'mSurfaceContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        VideoView target = this.target;
        this.target = null;
        if (target != null) {
            target.mGLSurfaceView = null;
            target.mSurfaceContainer = null;
        }
    }
}
