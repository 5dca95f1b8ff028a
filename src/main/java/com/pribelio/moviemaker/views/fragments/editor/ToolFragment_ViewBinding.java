/*
 * Connects ToolFragment's list field to the view found in an inflated layout and later releases
 * it.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class ToolFragment_ViewBinding implements Unbinder {
  private ToolFragment target;

  public ToolFragment_ViewBinding(ToolFragment target, View source) {
    this.target = target;

    // The lookup fails at bind time if the id is missing or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.clip_edit_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ToolFragment target = this.target;
    // The target is dropped before the field is nulled, so a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
