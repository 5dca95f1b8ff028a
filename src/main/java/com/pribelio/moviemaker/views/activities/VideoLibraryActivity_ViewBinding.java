/*
 * Binds VideoLibraryActivity's fields and routes its OK, back and camera button clicks to their
 * handlers. Each clicked view is kept so unbind can detach its listener. The constructor installs
 * fields and listeners together and unbind clears them together; unbind may run only once.
 */
package com.pribelio.moviemaker.views.activities;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class VideoLibraryActivity_ViewBinding implements Unbinder {
  private VideoLibraryActivity target;

  /**
   * Kept here because unbind nulls the target's fields before it detaches these listeners.
   */
  private View okView;
  private View backView;
  private View fabView;

  public VideoLibraryActivity_ViewBinding(VideoLibraryActivity target, View source) {
    this.target = target;

    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdView'", LinearLayout.class);
    target.mTvSourceTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'mTvSourceTitle'", TextView.class);
    View view;
    // One lookup serves both the mDoneBtn field and the onDoneClick handler, so the error text
    // names both when the view is absent.
    view = Utils.findRequiredView(source, R.id.tool_ok, "field 'mDoneBtn' and method 'onDoneClick'");
    target.mDoneBtn = Utils.castView(view, R.id.tool_ok, "field 'mDoneBtn'", ImageView.class);
    okView = view;
    // Butterknife's debouncing listener ignores repeat clicks in quick succession, so a fast
    // double tap reaches onDoneClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_back, "field 'mBtnBack' and method 'onBack'");
    target.mBtnBack = Utils.castView(view, R.id.tool_back, "field 'mBtnBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab, "field 'mCameraBtn' and method 'onFabClick'");
    target.mCameraBtn = Utils.castView(view, R.id.fab, "field 'mCameraBtn'", FloatingActionButton.class);
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFabClick();
      }
    });
    target.selectedContainer = Utils.findRequiredViewAsType(source, R.id.selected_items_container, "field 'selectedContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VideoLibraryActivity target = this.target;
    // A second unbind throws because the first one cleared target. Listener views are detached
    // after the fields, so no click handler outlives the binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdView = null;
    target.mTvSourceTitle = null;
    target.mDoneBtn = null;
    target.mBtnBack = null;
    target.mCameraBtn = null;
    target.selectedContainer = null;

    okView.setOnClickListener(null);
    okView = null;
    backView.setOnClickListener(null);
    backView = null;
    fabView.setOnClickListener(null);
    fabView = null;
  }
}
