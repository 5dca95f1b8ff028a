/*
 * Binds the FrameFragment's RecyclerView by id, throwing if it is missing or of another type, and
 * nulls the field on unbind. A second unbind throws because target is already cleared.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class FrameFragment_ViewBinding implements Unbinder {
  private FrameFragment target;

  public FrameFragment_ViewBinding(FrameFragment target, View source) {
    this.target = target;

    target.mRvFrame = Utils.findRequiredViewAsType(source, R.id.rvFrame, "field 'mRvFrame'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FrameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvFrame = null;
  }
}
