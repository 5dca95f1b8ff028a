/*
 * Finds the grid, count text, done button and expand button in the inflated view and assigns them
 * to the fragment's fields. It sets debounced click listeners that call onDoneClick and onExpand.
 * unbind clears the fields and listeners, and works only once.
 */
package com.pribelio.moviemaker.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class SelectedVideoFragment_ViewBinding implements Unbinder {
    private SelectedVideoFragment target;

    private View doneView;
    private View expandView;

    public SelectedVideoFragment_ViewBinding(final SelectedVideoFragment target, View source) {
        this.target = target;

        View view;
        target.selectedRecyclerView = Utils.findRequiredViewAsType(source, R.id.selected_items, "field 'selectedRecyclerView'", RecyclerView.class);
        target.videoCount = Utils.findRequiredViewAsType(source, R.id.tvImageCount, "field 'videoCount'", TextView.class);
        // The done button is both a field and a click target, so it is looked up once as a plain
        // View and then cast to ImageView.
        view = Utils.findRequiredView(source, R.id.tv_done, "field 'btnDone' and method 'onDoneClick'");
        target.btnDone = Utils.castView(view, R.id.tv_done, "field 'btnDone'", ImageView.class);
        // Kept in this object so unbind can remove the listener after the fragment's fields are
        // cleared.
        doneView = view;
        // Debouncing drops rapid repeat taps, so one quick double tap opens the editor once.
        doneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDoneClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.expandBtn, "field 'expandBtn' and method 'onExpand'");
        target.expandBtn = Utils.castView(view, R.id.expandBtn, "field 'expandBtn'", ImageView.class);
        expandView = view;
        expandView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExpand();
            }
        });
    }

    @Override
    public void unbind() {
        SelectedVideoFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectedRecyclerView = null;
        target.videoCount = null;
        target.btnDone = null;
        target.expandBtn = null;

        // Removing the listeners stops the buttons from holding the fragment through the anonymous
        // classes.
        doneView.setOnClickListener(null);
        doneView = null;
        expandView.setOnClickListener(null);
        expandView = null;
    }
}
