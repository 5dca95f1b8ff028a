/*
 * Wires the feedback button in an inflated layout to AboutFeedbackFragment.sendFeedback and
 * removes that listener on unbind. Only the click method is bound, so no fragment fields are set.
 */
package com.pribelio.moviemaker.views.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class AboutFeedbackFragment_ViewBinding implements Unbinder {
  private AboutFeedbackFragment target;

  private View sendFeedbackView;

  public AboutFeedbackFragment_ViewBinding(final AboutFeedbackFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks this id, and the message names the method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.about_send_feedback, "method 'sendFeedback'");
    sendFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendFeedback();
      }
    });
  }

  @Override
  public void unbind() {
    AboutFeedbackFragment target = this.target;
    // Clearing target first makes a second unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    sendFeedbackView.setOnClickListener(null);
    sendFeedbackView = null;
  }
}
