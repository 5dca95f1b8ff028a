/*
 * Binds SpeedFragment's speed slider field from the inflated layout, failing at once if that id is
 * missing, and clears the field on unbind. A second unbind throws because the target reference is
 * already null.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.widget.custom.RangeSliderView;

public class SpeedFragment_ViewBinding implements Unbinder {
  private SpeedFragment target;

  public SpeedFragment_ViewBinding(SpeedFragment target, View source) {
    this.target = target;

    target.mSpeedSlider = Utils.findRequiredViewAsType(source, R.id.speedSlider, "field 'mSpeedSlider'", RangeSliderView.class);
  }

  @Override
  public void unbind() {
    SpeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpeedSlider = null;
  }
}
