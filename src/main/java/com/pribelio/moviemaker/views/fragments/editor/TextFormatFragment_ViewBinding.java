/*
 * Connects TextFormatFragment's tab bar and list fields to views found in an inflated layout and
 * later releases them.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class TextFormatFragment_ViewBinding implements Unbinder {
  private TextFormatFragment target;

  public TextFormatFragment_ViewBinding(TextFormatFragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has a different type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mTextRecyclerView = Utils.findRequiredViewAsType(source, R.id.text_recycleview, "field 'mTextRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TextFormatFragment target = this.target;
    // The target is dropped before its fields are nulled, so calling unbind() twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mTextRecyclerView = null;
  }
}
