package com.pribelio.moviemaker.views.fragments.editor;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.widget.videorangeslider.RangeSlider;

/**
 * Copies the slider and the from, to and length labels from the inflated layout into the fragment.
 */
public class TrimFragment_ViewBinding implements Unbinder {
  private TrimFragment target;

  public TrimFragment_ViewBinding(TrimFragment target, View source) {
    this.target = target;

    target.mRangeSlider = butterknife.a.c.a(source, R.id.range_slider, "field 'mRangeSlider'", RangeSlider.class);
    target.tvTrimFrom = butterknife.a.c.a(source, R.id.trimFrom, "field 'tvTrimFrom'", TextView.class);
    target.tvTrimTo = butterknife.a.c.a(source, R.id.trimTo, "field 'tvTrimTo'", TextView.class);
    target.tvTrimLen = butterknife.a.c.a(source, R.id.trimLen, "field 'tvTrimLen'", TextView.class);
  }
}
