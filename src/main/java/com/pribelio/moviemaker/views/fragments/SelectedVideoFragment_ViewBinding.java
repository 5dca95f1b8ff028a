package com.pribelio.moviemaker.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.c;

import com.pribelio.moviemaker.R;

/**
 * Binds the grid and count label, and the Done and expand buttons with their click handlers. The
 * buttons are stored both as target fields and as listener holders.
 */
public class SelectedVideoFragment_ViewBinding implements Unbinder {
    private SelectedVideoFragment target;

    private View doneView;
    private View expandView;

    public SelectedVideoFragment_ViewBinding(final SelectedVideoFragment target, View source) {
        this.target = target;

        View view;
        target.selectedRecyclerView = c.a(source, R.id.selected_items, "field 'selectedRecyclerView'", RecyclerView.class);
        target.videoCount = c.a(source, R.id.tvImageCount, "field 'videoCount'", TextView.class);
        view = c.a(source, R.id.tv_done, "field 'btnDone' and method 'onDoneClick'");
        target.btnDone = c.b(view, R.id.tv_done, "field 'btnDone'", ImageView.class);
        doneView = view;
        doneView.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.onDoneClick();
            }
        });
        view = c.a(source, R.id.expandBtn, "field 'expandBtn' and method 'onExpand'");
        target.expandBtn = c.b(view, R.id.expandBtn, "field 'expandBtn'", ImageView.class);
        expandView = view;
        expandView.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.onExpand();
            }
        });
    }
}
