/*
 * Connects an InstagramFragment to its inflated layout. The constructor finds each required view
 * by id, assigns it to the fragment's fields, and routes clicks on the login button to
 * onInstagramLogin. unbind nulls every field and detaches that listener, so the layout keeps no
 * reference to the fragment.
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

public class InstagramFragment_ViewBinding implements Unbinder {
  private InstagramFragment target;

  /**
   * This view is kept only so unbind can remove the login click listener.
   */
  private View loginButtonView;

  public InstagramFragment_ViewBinding(final InstagramFragment target, View source) {
    this.target = target;

    View view;
    // The message names both the field and the method, so an error about a missing view points at
    // both of its uses.
    view = Utils.findRequiredView(source, R.id.button_login_instagram, "field 'btnLoginInstagram' and method 'onInstagramLogin'");
    target.btnLoginInstagram = Utils.castView(view, R.id.button_login_instagram, "field 'btnLoginInstagram'", Button.class);
    loginButtonView = view;
    // The anonymous listener captures target, which is why the constructor parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstagramLogin();
      }
    });
    target.mInstagramRootView = Utils.findRequiredView(source, R.id.instagram_rootview, "field 'mInstagramRootView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_media, "field 'mRecyclerView'", RecyclerView.class);
    target.mViewLoading = Utils.findRequiredView(source, R.id.view_loading, "field 'mViewLoading'");
    target.mViewEmpty = Utils.findRequiredView(source, R.id.view_empty_media, "field 'mViewEmpty'");
    target.mViewNoNetwork = Utils.findRequiredView(source, R.id.view_no_network, "field 'mViewNoNetwork'");
    target.mTextViewNoNetwork = Utils.findRequiredViewAsType(source, R.id.textview_no_network, "field 'mTextViewNoNetwork'", TextView.class);
    target.mTextViewEmptyEntry = Utils.findRequiredViewAsType(source, R.id.textview_empty_entry, "field 'mTextViewEmptyEntry'", TextView.class);
    target.mRootView = Utils.findRequiredView(source, R.id.rootview, "field 'mRootView'");
  }

  @Override
  public void unbind() {
    InstagramFragment target = this.target;
    // target doubles as the bound flag, and null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLoginInstagram = null;
    target.mInstagramRootView = null;
    target.mRecyclerView = null;
    target.mViewLoading = null;
    target.mViewEmpty = null;
    target.mViewNoNetwork = null;
    target.mTextViewNoNetwork = null;
    target.mTextViewEmptyEntry = null;
    target.mRootView = null;

    // Detaching the listener drops its reference to the fragment, which the anonymous class holds
    // through target.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
