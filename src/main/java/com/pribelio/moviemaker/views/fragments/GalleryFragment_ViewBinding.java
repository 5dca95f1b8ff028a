/*
 * Binds GalleryFragment's four view fields to views found by id in the inflated layout, failing
 * fast if any id is missing, and sets the fields back to null in unbind.
 */
package com.pribelio.moviemaker.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class GalleryFragment_ViewBinding implements Unbinder {
  private GalleryFragment target;

  public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
    this.target = target;

    // Fields declared as plain View use findRequiredView, while typed fields use
    // findRequiredViewAsType, which also checks the view's class.
    target.mEmptyView = Utils.findRequiredView(source, R.id.view_empty_media, "field 'mEmptyView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_media, "field 'mRecyclerView'", RecyclerView.class);
    target.mViewLoading = Utils.findRequiredView(source, R.id.view_loading, "field 'mViewLoading'");
    target.mTextViewEmptyEntry = Utils.findRequiredViewAsType(source, R.id.textview_empty_entry, "field 'mTextViewEmptyEntry'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryFragment target = this.target;
    // target serves as the bound flag, so unbind can run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyView = null;
    target.mRecyclerView = null;
    target.mViewLoading = null;
    target.mTextViewEmptyEntry = null;
  }
}
