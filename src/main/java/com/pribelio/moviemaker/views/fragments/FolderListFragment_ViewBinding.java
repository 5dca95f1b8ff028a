/*
 * Connects a FolderListFragment to the views of its inflated layout. The constructor looks up each
 * required view by id in source, stores it in the matching fragment field, and routes clicks on
 * the scan and back buttons to scanFolder and returnPrevFolder. unbind undoes this by nulling the
 * fields and detaching both listeners, and it works only once per binding.
 */
package com.pribelio.moviemaker.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class FolderListFragment_ViewBinding implements Unbinder {
  private FolderListFragment target;

  /**
   * Both button views are kept so unbind can remove the click listeners that the constructor sets
   * on them.
   */
  private View scanButtonView;

  private View backButtonView;

  public FolderListFragment_ViewBinding(final FolderListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_listdirectory, "field 'mRecyclerView'", RecyclerView.class);
    target.mTxtSavePath = Utils.findRequiredViewAsType(source, R.id.txt_save_path, "field 'mTxtSavePath'", TextView.class);
    // The scan button is both a field and a click target, so it is found once as a plain View,
    // then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_folder_scan, "field 'mBtnDefault' and method 'scanFolder'");
    target.mBtnDefault = Utils.castView(view, R.id.btn_folder_scan, "field 'mBtnDefault'", Button.class);
    scanButtonView = view;
    // The anonymous listener captures target, which is why the constructor parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scanFolder();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_folder_back, "field 'mBtnBack' and method 'returnPrevFolder'");
    target.mBtnBack = Utils.castView(view, R.id.btn_folder_back, "field 'mBtnBack'", Button.class);
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.returnPrevFolder();
      }
    });
    target.mNoFolderText = Utils.findRequiredViewAsType(source, R.id.txt_no_folders, "field 'mNoFolderText'", TextView.class);
  }

  @Override
  public void unbind() {
    FolderListFragment target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTxtSavePath = null;
    target.mBtnDefault = null;
    target.mBtnBack = null;
    target.mNoFolderText = null;

    // Removing the listeners stops the buttons from holding the fragment through the anonymous
    // classes.
    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
