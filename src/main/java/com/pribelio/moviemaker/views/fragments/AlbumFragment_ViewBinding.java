/*
 * Binds AlbumFragment's empty, list, loading, label and scan views from an inflated root, and
 * sends scan clicks to startScan. Unbind nulls every bound field and removes the listener; it
 * clears target first, so a repeated call throws IllegalStateException.
 */
package com.pribelio.moviemaker.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class AlbumFragment_ViewBinding implements Unbinder {
  private AlbumFragment target;

  private View scanView;

  public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when its id is missing from source, so the layout must contain
    // all five ids.
    target.mEmptyView = Utils.findRequiredView(source, R.id.view_empty_media, "field 'mEmptyView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_media, "field 'mRecyclerView'", RecyclerView.class);
    target.mViewLoading = Utils.findRequiredView(source, R.id.view_loading, "field 'mViewLoading'");
    target.mTextViewEmptyEntry = Utils.findRequiredViewAsType(source, R.id.textview_empty_entry, "field 'mTextViewEmptyEntry'", TextView.class);
    // The scan view is looked up once and then cast, so the element with this id must be a
    // RelativeLayout or castView throws.
    view = Utils.findRequiredView(source, R.id.btnScan, "field 'mScanLayout' and method 'startScan'");
    target.mScanLayout = Utils.castView(view, R.id.btnScan, "field 'mScanLayout'", RelativeLayout.class);
    // Kept so that unbind can still remove the listener after the fragment's field has been
    // nulled.
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startScan();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding on to views of a layout that is gone.
    target.mEmptyView = null;
    target.mRecyclerView = null;
    target.mViewLoading = null;
    target.mTextViewEmptyEntry = null;
    target.mScanLayout = null;

    scanView.setOnClickListener(null);
    scanView = null;
  }
}
