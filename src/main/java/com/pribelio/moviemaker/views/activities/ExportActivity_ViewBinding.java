/*
 * Binds ExportActivity's ad container, progress bar and message text by id and routes clicks on
 * the cancel button to cancelClick through a debouncing listener. The cancel view is kept so
 * unbind can remove its listener after clearing the activity's fields; unbind works once and
 * throws on a second call.
 */
package com.pribelio.moviemaker.views.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.widget.circleprogressbar.CircleProgressBar;

public class ExportActivity_ViewBinding implements Unbinder {
    private ExportActivity target;

    private View cancelExportView;

    public ExportActivity_ViewBinding(final ExportActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing, so all four views must exist in the layout.
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdView'", LinearLayout.class);
        target.circleProgressBar = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'circleProgressBar'", CircleProgressBar.class);
        target.exportMessage = Utils.findRequiredViewAsType(source, R.id.export_message, "field 'exportMessage'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_cancelexport, "method 'cancelClick'");
        cancelExportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        ExportActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdView = null;
        target.circleProgressBar = null;
        target.exportMessage = null;

        cancelExportView.setOnClickListener(null);
        cancelExportView = null;
    }
}
