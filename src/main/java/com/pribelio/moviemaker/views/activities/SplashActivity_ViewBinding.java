/*
 * Binds the splash screen's ad container, timer button and shimmer layout into a SplashActivity's
 * fields. unbind clears them once and throws if it is called again.
 */
package com.pribelio.moviemaker.views.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.pribelio.moviemaker.R;

/**
 * {@link Unbinder} for {@link SplashActivity}
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View view) {
    this.target = target;

    // The ad container is looked up as a plain ViewGroup, so any layout type under adContainer
    // fits.
    target.mAdViewContainer = Utils.findRequiredViewAsType(view, R.id.adContainer, "field 'mAdViewContainer'", ViewGroup.class);
    target.mTvTimer = Utils.findRequiredViewAsType(view, R.id.tvTimer, "field 'mTvTimer'", Button.class);
    target.mShimmerLayout = Utils.findRequiredViewAsType(view, R.id.shimmer_view_container, "field 'mShimmerLayout'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // target is nulled right after this check, so the check is what rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdViewContainer = null;
    target.mTvTimer = null;
    target.mShimmerLayout = null;
  }
}
