/*
 * Binds the share screen's views into a ShareActivity's fields and connects three buttons to its
 * export, preview and info methods through debouncing click listeners. The three button views are
 * kept in this binding so that unbind can detach their listeners after clearing the activity's
 * fields.
 */
package com.pribelio.moviemaker.views.activities;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

/**
 * {@link Unbinder} for {@link ShareActivity}
 */
public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  /**
   * These hold views that are bound only to methods, and exist only so unbind can reach them.
   */
  private View exportButton;
  private View previewButton;
  private View infoButton;

  public ShareActivity_ViewBinding(ShareActivity target, View view) {
    this.target = target;

    // Every lookup is required. A missing id, or a view of the wrong type, makes the constructor
    // throw with the quoted field name.
    target.mAdView = Utils.findRequiredViewAsType(view, R.id.adContainer, "field 'mAdView'", LinearLayout.class);
    target.previewLayout = Utils.findRequiredViewAsType(view, R.id.result_layout, "field 'previewLayout'", LinearLayout.class);
    target.exportLayout = Utils.findRequiredViewAsType(view, R.id.export_layout, "field 'exportLayout'", LinearLayout.class);
    target.previewImage = Utils.findRequiredViewAsType(view, R.id.result_preview, "field 'previewImage'", AppCompatImageView.class);
    target.mShareRecycleView = Utils.findRequiredViewAsType(view, R.id.card_recycler_view, "field 'mShareRecycleView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mShareTo = Utils.findRequiredViewAsType(view, R.id.share_shareto, "field 'mShareTo'", TextView.class);
    // The export button calls onExportClicked, which starts ExportActivity without picking a share
    // target first.
    View view1 = Utils.findRequiredView(view, R.id.export_to_gallery, "method 'onExportClicked'");
    exportButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onExportClicked();
      }
    });
    // A debouncing listener drops rapid repeat taps, so one quick double tap opens only one
    // preview.
    view1 = Utils.findRequiredView(view, R.id.previewBtn, "method 'previewClick'");
    previewButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.previewClick();
      }
    });
    view1 = Utils.findRequiredView(view, R.id.infoBtn, "method 'showVideoInfo'");
    infoButton = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showVideoInfo();
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind throws here instead of hitting the already-nulled button fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdView = null;
    target.previewLayout = null;
    target.exportLayout = null;
    target.previewImage = null;
    target.mShareRecycleView = null;
    target.mToolbar = null;
    target.mShareTo = null;

    // Removing the listeners stops them from calling the activity after its bindings are cleared.
    exportButton.setOnClickListener(null);
    exportButton = null;
    previewButton.setOnClickListener(null);
    previewButton = null;
    infoButton.setOnClickListener(null);
    infoButton = null;
  }
}
