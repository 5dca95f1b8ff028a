/*
 * Wires CropFragment to its layout. It fills wrapperAspectRatioList from the inflated view and
 * routes taps on the two flip buttons to onFlipX and onFlipY through debouncing listeners. unbind
 * undoes both and throws if called a second time.
 */
package com.pribelio.moviemaker.views.crop;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class CropFragment_ViewBinding implements Unbinder {
    private CropFragment target;

    /**
     * Kept only so unbind can detach the click listeners it set.
     */
    private View flipXView;
    private View flipYView;

    public CropFragment_ViewBinding(final CropFragment target, View source) {
        this.target = target;

        View view;
        target.wrapperAspectRatioList = Utils.findRequiredViewAsType(source, R.id.layout_aspect_ratio, "field 'wrapperAspectRatioList'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.flipX, "method 'onFlipX'");
        flipXView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFlipX();
            }
        });
        view = Utils.findRequiredView(source, R.id.flipY, "method 'onFlipY'");
        flipYView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFlipY();
            }
        });
    }

    @Override
    public void unbind() {
        CropFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are, so any later unbind call fails the null
        // check above.
        this.target = null;

        target.wrapperAspectRatioList = null;
        flipXView.setOnClickListener(null);
        flipXView = null;
        flipYView.setOnClickListener(null);
        flipYView = null;
    }
}
