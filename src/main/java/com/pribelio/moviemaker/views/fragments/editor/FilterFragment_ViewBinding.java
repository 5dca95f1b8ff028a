/*
 * Binds the FilterFragment's RecyclerView from its layout by id and releases it in unbind. The
 * lookup throws if the view is missing or is not a RecyclerView, and a second unbind throws
 * because target is already null.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class FilterFragment_ViewBinding implements Unbinder {
  private FilterFragment target;

  public FilterFragment_ViewBinding(FilterFragment target, View source) {
    this.target = target;

    target.mFilterRecycleView = Utils.findRequiredViewAsType(source, R.id.filterRecycleView, "field 'mFilterRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterRecycleView = null;
  }
}
