/*
 * Connects AboutAppFragment's annotated fields and its click method to views in an inflated
 * layout, and clears them again on unbind. The constructor needs a root view that holds both ids,
 * and unbind may run only once, because a second call throws IllegalStateException.
 */
package com.pribelio.moviemaker.views.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class AboutAppFragment_ViewBinding implements Unbinder {
  private AboutAppFragment target;

  private View checkUpdateView;

  public AboutAppFragment_ViewBinding(final AboutAppFragment target, View source) {
    this.target = target;

    View view;
    target.mAppName = Utils.findRequiredViewAsType(source, R.id.about_app_name, "field 'mAppName'", TextView.class);
    // One lookup serves both the field and the click handler, and that view is kept in
    // checkUpdateView for unbind.
    view = Utils.findRequiredView(source, R.id.about_check_update, "field 'mCheckUpdate' and method 'checkUpdate'");
    target.mCheckUpdate = Utils.castView(view, R.id.about_check_update, "field 'mCheckUpdate'", TextView.class);
    checkUpdateView = view;
    // The debouncing listener collapses rapid repeat taps, so one burst calls checkUpdate only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkUpdate();
      }
    });
  }

  @Override
  public void unbind() {
    AboutAppFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppName = null;
    target.mCheckUpdate = null;

    // Removing the listener drops the view's reference back to the fragment.
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
  }
}
