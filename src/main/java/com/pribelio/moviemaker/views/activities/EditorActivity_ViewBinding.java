package com.pribelio.moviemaker.views.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.pribelio.moviemaker.R;

/**
 * Wires EditorActivity's fields and its back, confirm and video-container click handlers.
 */
public class EditorActivity_ViewBinding implements Unbinder {
    private EditorActivity target;

    private View toolBackView;

    private View toolOkView;

    private View videoContainerView;

    public EditorActivity_ViewBinding(final EditorActivity target, View source) {
        this.target = target;

        View view;
        // Binding fails at once if a required view id is missing from the layout.
        target.mToolTitle = butterknife.a.c.a(source, R.id.tool_title, "field 'mToolTitle'", TextView.class);
        view = butterknife.a.c.a(source, R.id.tool_back, "field 'mToolBack' and method 'onBack'");
        target.mToolBack = butterknife.a.c.b(view, R.id.tool_back, "field 'mToolBack'", ImageView.class);
        toolBackView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.onBack();
            }
        });
        view = butterknife.a.c.a(source, R.id.tool_ok, "field 'mToolOk' and method 'onConfirm'");
        target.mToolOk = butterknife.a.c.b(view, R.id.tool_ok, "field 'mToolOk'", ImageView.class);
        toolOkView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.onConfirm();
            }
        });
        target.mAdView = butterknife.a.c.a(source, R.id.adContainer, "field 'mAdView'", LinearLayout.class);
        target.editContainer = butterknife.a.c.a(source, R.id.editor_container, "field 'editContainer'");
        view = butterknife.a.c.a(source, R.id.video_container, "method 'onContainerClick'");
        videoContainerView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View clickedView) {
                target.onContainerClick();
            }
        });
    }

    @Override
    public void unbind() {
        EditorActivity target = this.target;
        // A second unbind call is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolTitle = null;
        target.mToolBack = null;
        target.mToolOk = null;
        target.mAdView = null;
        target.editContainer = null;

        // Click listeners are cleared so the views no longer hold the activity.
        toolBackView.setOnClickListener(null);
        toolBackView = null;
        toolOkView.setOnClickListener(null);
        toolOkView = null;
        videoContainerView.setOnClickListener(null);
        videoContainerView = null;
    }
}
