/*
 * Wires FolderListActivity's toolbar field to the view with id toolbar inside the given root view,
 * and unbind later clears that field; unbind may run only once, as a second call throws
 * IllegalStateException.
 */
package com.pribelio.moviemaker.views.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class FolderListActivity_ViewBinding implements Unbinder {
  private FolderListActivity target;

  public FolderListActivity_ViewBinding(FolderListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    FolderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
