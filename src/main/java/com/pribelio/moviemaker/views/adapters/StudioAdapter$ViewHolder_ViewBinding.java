/*
 * Fills the five views of a StudioAdapter row from the inflated item_studio_list view: thumbnail,
 * date text, duration text, delete button and share button. It nulls them again on unbind. The
 * target is an inner class with no RecyclerView base, but the binding only needs the target object
 * and a source view. Every lookup throws if the id is missing or the view has the wrong type.
 */
package com.pribelio.moviemaker.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class StudioAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StudioAdapter.ViewHolder target;

  public StudioAdapter$ViewHolder_ViewBinding(StudioAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.video_item_img, "field 'mImage'", ImageView.class);
    target.mTxtModify = Utils.findRequiredViewAsType(source, R.id.modified_date, "field 'mTxtModify'", TextView.class);
    target.mTxtDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mTxtDuration'", TextView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", ImageView.class);
    target.mBtnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'mBtnShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    StudioAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.mImage = null;
    target.mTxtModify = null;
    target.mTxtDuration = null;
    target.mBtnDelete = null;
    target.mBtnShare = null;
  }
}
