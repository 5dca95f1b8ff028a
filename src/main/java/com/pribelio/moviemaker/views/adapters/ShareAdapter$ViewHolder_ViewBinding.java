/*
 * Binds the three views of a ShareAdapter row (icon image, description text and root group) into
 * the holder's public fields, and nulls them on unbind. Each lookup requires the id to exist and
 * the view to have the requested type. Otherwise it throws an IllegalStateException that names the
 * field.
 */
package com.pribelio.moviemaker.views.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class ShareAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShareAdapter.ViewHolder target;

  public ShareAdapter$ViewHolder_ViewBinding(ShareAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mShareImg = Utils.findRequiredViewAsType(source, R.id.imgIconShare, "field 'mShareImg'", ImageView.class);
    target.mShareDesc = Utils.findRequiredViewAsType(source, R.id.textShare, "field 'mShareDesc'", TextView.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_share_root, "field 'mLayoutRoot'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ShareAdapter.ViewHolder target = this.target;
    // Unbinding twice is treated as misuse and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareImg = null;
    target.mShareDesc = null;
    target.mLayoutRoot = null;
  }
}
