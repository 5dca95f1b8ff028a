/*
 * Binds MusicLibraryFragment's recycler view field from the inflated layout and clears it on
 * unbind; binding fails at once if the layout lacks that id, and a second unbind throws because
 * the target is already null.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class MusicLibraryFragment_ViewBinding implements Unbinder {
  private MusicLibraryFragment target;

  public MusicLibraryFragment_ViewBinding(MusicLibraryFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.musicRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MusicLibraryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
