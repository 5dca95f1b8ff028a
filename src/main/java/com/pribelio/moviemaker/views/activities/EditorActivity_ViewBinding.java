/*
 * Connects EditorActivity's fields and click handlers to the views under a given root: each view
 * is looked up by id and stored in the matching field, and three of them get click listeners that
 * call onBack, onConfirm and onContainerClick. The clickable views are also kept here, because
 * unbind needs them to detach their listeners after the activity's fields are cleared. unbind
 * works once; a second call throws since target is already null.
 */
package com.pribelio.moviemaker.views.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class EditorActivity_ViewBinding implements Unbinder {
    private EditorActivity target;

    private View toolBackView;

    private View toolOkView;

    private View videoContainerView;

    public EditorActivity_ViewBinding(final EditorActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw when the id is missing, naming the field or method in the
        // message, so a layout without one of these ids fails at bind time.
        target.mToolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'mToolTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tool_back, "field 'mToolBack' and method 'onBack'");
        target.mToolBack = Utils.castView(view, R.id.tool_back, "field 'mToolBack'", ImageView.class);
        toolBackView = view;
        // Debouncing listeners drop extra taps that arrive before the first is handled, so a quick
        // double tap on back or ok runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tool_ok, "field 'mToolOk' and method 'onConfirm'");
        target.mToolOk = Utils.castView(view, R.id.tool_ok, "field 'mToolOk'", ImageView.class);
        toolOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onConfirm();
            }
        });
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdView'", LinearLayout.class);
        target.editContainer = Utils.findRequiredView(source, R.id.editor_container, "field 'editContainer'");
        // video_container has no field; only its click is bound.
        view = Utils.findRequiredView(source, R.id.video_container, "method 'onContainerClick'");
        videoContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onContainerClick();
            }
        });
    }

    @Override
    public void unbind() {
        EditorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes a later unbind call fail fast.
        this.target = null;

        target.mToolTitle = null;
        target.mToolBack = null;
        target.mToolOk = null;
        target.mAdView = null;
        target.editContainer = null;

        toolBackView.setOnClickListener(null);
        toolBackView = null;
        toolOkView.setOnClickListener(null);
        toolOkView = null;
        videoContainerView.setOnClickListener(null);
        videoContainerView = null;
    }
}
