/*
 * Assigns the holder's mTvAspect from the tvAspect view in its item layout, failing if that view
 * is missing or of another type. unbind sets the field back to null and throws when repeated.
 */
package com.pribelio.moviemaker.views.crop.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.views.crop.custom.AspectRatioTextView;

public class AspectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AspectAdapter.ViewHolder target;

  public AspectAdapter$ViewHolder_ViewBinding(AspectAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mTvAspect = Utils.findRequiredViewAsType(source, R.id.tvAspect, "field 'mTvAspect'", AspectRatioTextView.class);
  }

  @Override
  public void unbind() {
    AspectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAspect = null;
  }
}
