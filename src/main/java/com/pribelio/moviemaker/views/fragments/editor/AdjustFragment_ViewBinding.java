/*
 * Binds AdjustFragment's views from an inflated layout. The constructor resolves each required
 * view id into the fragment's fields and attaches debounced click listeners that call saveClick
 * and cancelClick, keeping references to both buttons. unbind reverses this once: it clears the
 * fields and listeners so the views no longer point back at the fragment.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class AdjustFragment_ViewBinding implements Unbinder {
    private AdjustFragment target;

    private View doneView;
    private View cancelView;

    public AdjustFragment_ViewBinding(final AdjustFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mAdjustSeekbar = Utils.findRequiredViewAsType(source, R.id.skProgress, "field 'mAdjustSeekbar'", SeekBar.class);
        target.editItemsView = Utils.findRequiredViewAsType(source, R.id.adjust_item, "field 'editItemsView'", RecyclerView.class);
        target.mEditFrame = Utils.findRequiredViewAsType(source, R.id.viewSeekBar, "field 'mEditFrame'", LinearLayout.class);
        target.adjustValue = Utils.findRequiredViewAsType(source, R.id.adjust_value, "field 'adjustValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnDone, "method 'saveClick'");
        doneView = view;
        // DebouncingOnClickListener drops further clicks that arrive before the first one has been
        // handled, so a quick double tap calls saveClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.saveClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'cancelClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.cancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        AdjustFragment target = this.target;
        // Because target is nulled on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdjustSeekbar = null;
        target.editItemsView = null;
        target.mEditFrame = null;
        target.adjustValue = null;

        // Listeners are detached before the button references are dropped, so the buttons no
        // longer reach the fragment through their anonymous listeners.
        doneView.setOnClickListener(null);
        doneView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
