/*
 * Fills FacebookFragment's nine bound view fields from an inflated root and sends login button
 * clicks to onFacebookLoginClick; unbind reverses both. Every lookup is required, so the layout
 * must contain all nine ids, and the login view must be a Button for the cast to succeed.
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

public class FacebookFragment_ViewBinding implements Unbinder {
  private FacebookFragment target;

  private View loginView;

  public FacebookFragment_ViewBinding(final FacebookFragment target, View source) {
    this.target = target;

    View view;
    target.mFacebookRootView = Utils.findRequiredView(source, R.id.facebook_rootview, "field 'mFacebookRootView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_media, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click handler, and the view is kept in loginView so
    // unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.button_login_fb, "field 'mBtnLogin' and method 'onFacebookLoginClick'");
    target.mBtnLogin = Utils.castView(view, R.id.button_login_fb, "field 'mBtnLogin'", Button.class);
    loginView = view;
    // The debouncing listener collapses rapid repeat taps, so one burst starts a single login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookLoginClick();
      }
    });
    // The remaining views are bound only as fields; none of them gets a listener.
    target.mViewLoading = Utils.findRequiredView(source, R.id.view_loading, "field 'mViewLoading'");
    target.mViewNoNetwork = Utils.findRequiredView(source, R.id.view_no_network, "field 'mViewNoNetwork'");
    target.mViewEmpty = Utils.findRequiredView(source, R.id.view_empty_media, "field 'mViewEmpty'");
    target.mTextViewNoNetwork = Utils.findRequiredViewAsType(source, R.id.textview_no_network, "field 'mTextViewNoNetwork'", TextView.class);
    target.mTextViewEmptyEntry = Utils.findRequiredViewAsType(source, R.id.textview_empty_entry, "field 'mTextViewEmptyEntry'", TextView.class);
    target.mRootView = Utils.findRequiredView(source, R.id.rootview, "field 'mRootView'");
  }

  @Override
  public void unbind() {
    FacebookFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFacebookRootView = null;
    target.mRecyclerView = null;
    target.mBtnLogin = null;
    target.mViewLoading = null;
    target.mViewNoNetwork = null;
    target.mViewEmpty = null;
    target.mTextViewNoNetwork = null;
    target.mTextViewEmptyEntry = null;
    target.mRootView = null;

    // Removing the listener drops the button's reference back to the fragment.
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
