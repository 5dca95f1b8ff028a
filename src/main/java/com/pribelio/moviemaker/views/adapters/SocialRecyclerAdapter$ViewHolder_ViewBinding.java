/*
 * Binds the icon, title and root of a SocialRecyclerAdapter row into the holder and nulls them on
 * unbind. mLayoutRoot is fetched as a plain View, so any view type under that id is accepted. The
 * icon must be an ImageView and the title a TextView, or the lookup throws.
 */
package com.pribelio.moviemaker.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class SocialRecyclerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SocialRecyclerAdapter.ViewHolder target;

  public SocialRecyclerAdapter$ViewHolder_ViewBinding(SocialRecyclerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.img_social_icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.textview_social_title, "field 'mTitle'", TextView.class);
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_social_root, "field 'mLayoutRoot'");
  }

  @Override
  public void unbind() {
    SocialRecyclerAdapter.ViewHolder target = this.target;
    // Throws if unbind already ran, because target was set to null then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
    target.mLayoutRoot = null;
  }
}
