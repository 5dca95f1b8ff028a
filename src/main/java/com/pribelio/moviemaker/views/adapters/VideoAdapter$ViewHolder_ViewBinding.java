/*
 * Binds the thumbnail ImageView and name TextView of a VideoAdapter row, which uses the same
 * item_photo layout as photos, and releases them on unbind. Both lookups are required and
 * type-checked, so a missing or wrongly typed view throws while the holder is being built.
 */
package com.pribelio.moviemaker.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class VideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoAdapter.ViewHolder target;

  public VideoAdapter$ViewHolder_ViewBinding(VideoAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImageThumb = Utils.findRequiredViewAsType(source, R.id.view_img_thumb, "field 'mImageThumb'", ImageView.class);
    target.mMediaName = Utils.findRequiredViewAsType(source, R.id.textview_media_name, "field 'mMediaName'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoAdapter.ViewHolder target = this.target;
    // Rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageThumb = null;
    target.mMediaName = null;
  }
}
