/*
 * Binds FormatFragment's two text views and its resolution layout, and wires click handlers for
 * the resolution and format rows. The views that get listeners are kept in this class so unbind
 * can detach those listeners, after which neither row calls back into the fragment.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class FormatFragment_ViewBinding implements Unbinder {
  private FormatFragment target;

  private View resolutionLayoutView;
  private View formatLayoutView;

  public FormatFragment_ViewBinding(final FormatFragment target, View source) {
    this.target = target;

    View view;
    target.resolutionTextView = Utils.findRequiredViewAsType(source, R.id.resolutionTxt, "field 'resolutionTextView'", AppCompatTextView.class);
    target.formatTextView = Utils.findRequiredViewAsType(source, R.id.formatTxt, "field 'formatTextView'", AppCompatTextView.class);
    // One view serves both as the resolutionLayout field and as the onResolutionClick trigger, so
    // it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.resolutionlayout, "field 'resolutionLayout' and method 'onResolutionClick'");
    target.resolutionLayout = Utils.castView(view, R.id.resolutionlayout, "field 'resolutionLayout'", LinearLayout.class);
    resolutionLayoutView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous
    // click has been handled, so a quick double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResolutionClick();
      }
    });
    // The format row has no field in the fragment, only a click method, so it is held only in
    // formatLayoutView.
    view = Utils.findRequiredView(source, R.id.formatlayout, "method 'onFormatClick'");
    formatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFormatClick();
      }
    });
  }

  @Override
  public void unbind() {
    FormatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resolutionTextView = null;
    target.formatTextView = null;
    target.resolutionLayout = null;

    // The listeners are removed so the views no longer hold the anonymous listeners that reference
    // the fragment.
    resolutionLayoutView.setOnClickListener(null);
    resolutionLayoutView = null;
    formatLayoutView.setOnClickListener(null);
    formatLayoutView = null;
  }
}
