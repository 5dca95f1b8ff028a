/*
 * Copies five required views from the inflated layout into StudioActivity's fields, then nulls
 * them all on unbind. Butterknife's required-view lookup fails the constructor if any id is
 * missing or has the wrong type, so the layout must hold all five.
 */
package com.pribelio.moviemaker.views.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class StudioActivity_ViewBinding implements Unbinder {
  private StudioActivity target;

  public StudioActivity_ViewBinding(StudioActivity target, View source) {
    this.target = target;

    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdView'", LinearLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.studio_recycleview, "field 'mListView'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", ViewGroup.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'mEmptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    StudioActivity target = this.target;
    // Unbinding twice is rejected. Clearing target first means a second call always reaches this
    // throw instead of touching views that are gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdView = null;
    target.mToolbar = null;
    target.mListView = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
  }
}
