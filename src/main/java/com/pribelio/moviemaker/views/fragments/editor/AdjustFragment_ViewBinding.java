package com.pribelio.moviemaker.views.fragments.editor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pribelio.moviemaker.R;

/**
 * Binds AdjustFragment views and wires the done and cancel buttons to saveClick and cancelClick.
 */
public class AdjustFragment_ViewBinding implements Unbinder {
    private AdjustFragment target;

    private View doneView;
    private View cancelView;

    public AdjustFragment_ViewBinding(final AdjustFragment target, View source) {
        this.target = target;

        View view;
        target.mAdjustSeekbar = butterknife.a.c.a(source, R.id.skProgress, "field 'mAdjustSeekbar'", SeekBar.class);
        target.editItemsView = butterknife.a.c.a(source, R.id.adjust_item, "field 'editItemsView'", RecyclerView.class);
        target.mEditFrame = butterknife.a.c.a(source, R.id.viewSeekBar, "field 'mEditFrame'", LinearLayout.class);
        target.adjustValue = butterknife.a.c.a(source, R.id.adjust_value, "field 'adjustValue'", TextView.class);
        view = butterknife.a.c.a(source, R.id.btnDone, "method 'saveClick'");
        doneView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View clicked) {
                target.saveClick();
            }
        });
        view = butterknife.a.c.a(source, R.id.btnCancel, "method 'cancelClick'");
        cancelView = view;
        view.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View clicked) {
                target.cancelClick();
            }
        });
    }

    /**
     * Unbind clears nothing; target fields and listeners stay set.
     */
    @Override
    public void unbind() {
    }
}
