/*
 * Binds VideoPreviewActivity's OK button and title into its fields and routes back-button clicks
 * to onBackClick. unbind nulls the fields and detaches that listener.
 */
package com.pribelio.moviemaker.views.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
  private VideoPreviewActivity target;

  private View backView;

  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target, View source) {
    this.target = target;

    target.okButton = Utils.findRequiredViewAsType(source, R.id.tool_ok, "field 'okButton'", ImageView.class);
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    View view;
    // The back button has no field on the activity, so its view is kept here only to remove the
    // click listener later.
    view = Utils.findRequiredView(source, R.id.tool_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    VideoPreviewActivity target = this.target;
    // Calling unbind a second time throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okButton = null;
    target.toolTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
