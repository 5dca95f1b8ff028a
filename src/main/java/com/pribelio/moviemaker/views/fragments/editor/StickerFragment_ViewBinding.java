/*
 * Connects StickerFragment's timeline fields to views found in an inflated layout and later
 * releases them.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.widget.custom.VideoTimeline;

public class StickerFragment_ViewBinding implements Unbinder {
  private StickerFragment target;

  public StickerFragment_ViewBinding(StickerFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has a different type.
    target.mVideoTimeline = Utils.findRequiredViewAsType(source, R.id.timeline_view, "field 'mVideoTimeline'", VideoTimeline.class);
    target.mTimelineLayout = Utils.findRequiredViewAsType(source, R.id.timeline_layout, "field 'mTimelineLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    StickerFragment target = this.target;
    // The target is cleared before the fields, so a second unbind() throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoTimeline = null;
    target.mTimelineLayout = null;
  }
}
