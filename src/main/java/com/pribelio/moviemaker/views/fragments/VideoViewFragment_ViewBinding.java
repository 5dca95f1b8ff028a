package com.pribelio.moviemaker.views.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.c;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.widget.media.VideoView;

/**
 * Binds the frame, video, crop and controller views by id into the target fields. Each lookup
 * fails with the field name if the view is missing.
 */
public class VideoViewFragment_ViewBinding implements Unbinder {
    private VideoViewFragment target;

    public VideoViewFragment_ViewBinding(VideoViewFragment target, View source) {
        this.target = target;

        target.mFrameView = c.a(source, R.id.frame_view, "field 'mFrameView'", ImageView.class);
        target.mVideoView = c.a(source, R.id.videoview, "field 'mVideoView'", VideoView.class);
        target.mCropImageView = c.a(source, R.id.cropImageView, "field 'mCropImageView'", CropImageView.class);
        target.controlBtn = c.a(source, R.id.control_btn, "field 'controlBtn'", ImageView.class);
        target.controllerView = c.a(source, R.id.viewMediaController, "field 'controllerView'", LinearLayout.class);
    }
}
