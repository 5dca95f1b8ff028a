/*
 * Fills a PhotoAdapter.ViewHolder's fields with views found in its row layout, and clears them
 * again on unbind. ButterKnife.bind in the holder's constructor reaches this class. Each required
 * lookup throws if the id is missing, and the error message names the field.
 */
package com.pribelio.moviemaker.views.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class PhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PhotoAdapter.ViewHolder target;

  public PhotoAdapter$ViewHolder_ViewBinding(PhotoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImageThumb = Utils.findRequiredViewAsType(source, R.id.view_img_thumb, "field 'mImageThumb'", ImageView.class);
    target.mMediaNameView = Utils.findRequiredView(source, R.id.view_media_name, "field 'mMediaNameView'");
  }

  @Override
  public void unbind() {
    PhotoAdapter.ViewHolder target = this.target;
    // A second unbind has nothing to release, so it throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageThumb = null;
    target.mMediaNameView = null;
  }
}
