/*
 * Fills VideoTimeline's view fields from the source view by id, throwing when a required view is
 * missing or of the wrong type, and sends add-button clicks through a debouncing listener to
 * addClick. unbind undoes both by clearing the fields and the listener.
 */
package com.pribelio.moviemaker.widget.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class VideoTimeline_ViewBinding implements Unbinder {
  private VideoTimeline target;

  private View clickableView;

  public VideoTimeline_ViewBinding(VideoTimeline target, View source) {
    this.target = target;

    target.mDurationText = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'mDurationText'", TextView.class);
    target.mTimelineSeekbar = Utils.findRequiredViewAsType(source, R.id.video_timeline_view, "field 'mTimelineSeekbar'", VideoTimelineSeekbar.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.video_playbtn, "field 'mPlayBtn'", ImageView.class);
    // One lookup serves both the addButton field and the click handler, so its error text names
    // both.
    View viewButtonAdd =  Utils.findRequiredView(source, R.id.button_add, "field 'addButton' and method 'addClick'");
    target.addButton = Utils.castView(viewButtonAdd, R.id.button_add, "field 'addButton'", ImageView.class);
    clickableView = viewButtonAdd;
    clickableView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.addClick();
      }
    });
  }

  @Override
  public void unbind() {
    target.mDurationText = null;
    target.mTimelineSeekbar = null;
    target.mPlayBtn = null;
    target.addButton = null;

    // The click listener refers back to this binding and its target, so it is removed before those
    // references are cleared.
    clickableView.setOnClickListener(null);
    clickableView = null;
    target = null;
  }
}
