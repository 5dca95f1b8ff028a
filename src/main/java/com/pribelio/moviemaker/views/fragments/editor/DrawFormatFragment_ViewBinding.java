/*
 * Copies five views from a DrawFormatFragment's layout into the fragment's fields, then clears
 * them on unbind. Each lookup uses ButterKnife's required-view helpers, which throw if the id is
 * absent or, for the typed calls, if the view has another class. unbind nulls the same fields and
 * can run only once: a second call finds target already null and throws.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class DrawFormatFragment_ViewBinding implements Unbinder {
  private DrawFormatFragment target;

  public DrawFormatFragment_ViewBinding(DrawFormatFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.color_recycleview, "field 'mColorRecyclerView'", RecyclerView.class);
    target.editFrame = Utils.findRequiredViewAsType(source, R.id.edit_frame, "field 'editFrame'", LinearLayout.class);
    target.editSeekbar = Utils.findRequiredViewAsType(source, R.id.adjustseekbar, "field 'editSeekbar'", SeekBar.class);
    // Taken as a plain View, so no type check is made for this field.
    target.maxDrawView = Utils.findRequiredView(source, R.id.drawMaxView, "field 'maxDrawView'");
  }

  @Override
  public void unbind() {
    DrawFormatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mColorRecyclerView = null;
    target.editFrame = null;
    target.editSeekbar = null;
    target.maxDrawView = null;
  }
}
