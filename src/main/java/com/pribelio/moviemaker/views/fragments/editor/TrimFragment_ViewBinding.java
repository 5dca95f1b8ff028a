/*
 * Connects TrimFragment's slider and three time labels to views found in an inflated layout and
 * later releases them.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.widget.videorangeslider.RangeSlider;

public class TrimFragment_ViewBinding implements Unbinder {
  private TrimFragment target;

  public TrimFragment_ViewBinding(TrimFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has a different type, so the
    // layout must contain all four views.
    target.mRangeSlider = Utils.findRequiredViewAsType(source, R.id.range_slider, "field 'mRangeSlider'", RangeSlider.class);
    target.tvTrimFrom = Utils.findRequiredViewAsType(source, R.id.trimFrom, "field 'tvTrimFrom'", TextView.class);
    target.tvTrimTo = Utils.findRequiredViewAsType(source, R.id.trimTo, "field 'tvTrimTo'", TextView.class);
    target.tvTrimLen = Utils.findRequiredViewAsType(source, R.id.trimLen, "field 'tvTrimLen'", TextView.class);
  }

  @Override
  public void unbind() {
    TrimFragment target = this.target;
    // The target is dropped before its fields are nulled, so calling unbind() again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the panel's references to views of the released layout.
    target.mRangeSlider = null;
    target.tvTrimFrom = null;
    target.tvTrimTo = null;
    target.tvTrimLen = null;
  }
}
