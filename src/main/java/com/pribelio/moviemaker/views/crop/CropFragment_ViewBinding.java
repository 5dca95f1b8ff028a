package com.pribelio.moviemaker.views.crop;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.c;

import com.pribelio.moviemaker.R;

/**
 * Binds the aspect row and the two flip buttons to the fragment.
 */
public class CropFragment_ViewBinding implements Unbinder {
    private CropFragment target;

    private View flipXView;
    private View flipYView;

    public CropFragment_ViewBinding(final CropFragment target, View source) {
        this.target = target;

        View view;
        target.wrapperAspectRatioList = c.a(source, R.id.layout_aspect_ratio, "field 'wrapperAspectRatioList'", LinearLayout.class);
        // Lookups use the ids of the fragment layout; a view without them cannot be bound.
        view = c.a(source, R.id.flipX, "method 'onFlipX'");
        flipXView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onFlipX();
            }
        });
        view = c.a(source, R.id.flipY, "method 'onFlipY'");
        flipYView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onFlipY();
            }
        });
    }
}
