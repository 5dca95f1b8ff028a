/*
 * Assigns the player layout's five views to VideoViewFragment's fields, and sets them back to null
 * on unbind.
 */
package com.pribelio.moviemaker.views.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.widget.media.VideoView;

public class VideoViewFragment_ViewBinding implements Unbinder {
    private VideoViewFragment target;

    public VideoViewFragment_ViewBinding(VideoViewFragment target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if its id is missing or the view has
        // another type.
        target.mFrameView = Utils.findRequiredViewAsType(source, R.id.frame_view, "field 'mFrameView'", ImageView.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'mVideoView'", VideoView.class);
        target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropImageView'", CropImageView.class);
        target.controlBtn = Utils.findRequiredViewAsType(source, R.id.control_btn, "field 'controlBtn'", ImageView.class);
        target.controllerView = Utils.findRequiredViewAsType(source, R.id.viewMediaController, "field 'controllerView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VideoViewFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind the fragment's view fields are null, so fragment code that touches them
        // without a check fails until it is bound again.
        target.mFrameView = null;
        target.mVideoView = null;
        target.mCropImageView = null;
        target.controlBtn = null;
        target.controllerView = null;
    }
}
