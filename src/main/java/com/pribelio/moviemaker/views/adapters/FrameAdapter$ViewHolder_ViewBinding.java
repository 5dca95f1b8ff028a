package com.pribelio.moviemaker.views.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

/**
 * Assigns mImage from the row view by the imgFrame id. unbind nulls it.
 */
public class FrameAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FrameAdapter.ViewHolder target;

    public FrameAdapter$ViewHolder_ViewBinding(FrameAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mImage = Utils.findRequiredViewAsType(source, R.id.imgFrame, "field 'mImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        FrameAdapter.ViewHolder target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage = null;
    }
}
