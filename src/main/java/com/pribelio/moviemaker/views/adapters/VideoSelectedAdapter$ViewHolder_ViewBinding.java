/*
 * Connects a VideoSelectedAdapter row's thumbnail, delete button and highlight overlay to the
 * holder, and clears them on unbind. The highlight is fetched as a plain View, so any view class
 * under view_highlight works, while the thumbnail and delete button must be ImageViews. A missing
 * id throws while the holder is being built.
 */
package com.pribelio.moviemaker.views.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class VideoSelectedAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VideoSelectedAdapter.ViewHolder target;

  public VideoSelectedAdapter$ViewHolder_ViewBinding(VideoSelectedAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mImageThumb = Utils.findRequiredViewAsType(source, R.id.video_thumb, "field 'mImageThumb'", ImageView.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'deleteBtn'", ImageView.class);
    target.mViewHighlight = Utils.findRequiredView(source, R.id.view_highlight, "field 'mViewHighlight'");
  }

  @Override
  public void unbind() {
    VideoSelectedAdapter.ViewHolder target = this.target;
    // Throws on a second call, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageThumb = null;
    target.deleteBtn = null;
    target.mViewHighlight = null;
  }
}
