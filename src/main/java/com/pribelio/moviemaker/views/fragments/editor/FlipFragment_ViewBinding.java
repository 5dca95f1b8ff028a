/*
 * Looks up the FlipFragment's two buttons by id as ImageButtons and nulls them on unbind.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class FlipFragment_ViewBinding implements Unbinder {
  private FlipFragment target;

  public FlipFragment_ViewBinding(FlipFragment target, View source) {
    this.target = target;

    target.mBtnFlipX = Utils.findRequiredViewAsType(source, R.id.btnFlipX, "field 'mBtnFlipX'", ImageButton.class);
    target.mBtnFlipY = Utils.findRequiredViewAsType(source, R.id.btnFlipY, "field 'mBtnFlipY'", ImageButton.class);
  }

  @Override
  public void unbind() {
    FlipFragment target = this.target;
    // Clearing target first makes unbind one-shot: a repeated call sees null here and throws
    // instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnFlipX = null;
    target.mBtnFlipY = null;
  }
}
