/*
 * Looks up six views of MainActivity by id in the given root view and assigns them to the matching
 * fields, casting where a concrete type is needed. unbind reverses this, nulling every field so
 * the activity no longer holds the views.
 */
package com.pribelio.moviemaker.views.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.views.customize.LetterSpacingTextView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if its id is absent, so the layout must contain all
    // six ids.
    target.mRootLayout = Utils.findRequiredView(source, R.id.rootLayout, "field 'mRootLayout'");
    target.mRvButton = Utils.findRequiredViewAsType(source, R.id.rvButton, "field 'mRvButton'", RecyclerView.class);
    target.mAppThumb = Utils.findRequiredViewAsType(source, R.id.appThumb, "field 'mAppThumb'", ImageView.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'mTvAppName'", LetterSpacingTextView.class);
    target.mAdViewContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'mAdViewContainer'", ViewGroup.class);
    target.mMainContentLayout = Utils.findRequiredView(source, R.id.mainContent, "field 'mMainContentLayout'");
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mRvButton = null;
    target.mAppThumb = null;
    target.mTvAppName = null;
    target.mAdViewContainer = null;
    target.mMainContentLayout = null;
  }
}
