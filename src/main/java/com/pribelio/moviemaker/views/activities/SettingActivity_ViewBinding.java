/*
 * Copies the settings screen's four required views into a SettingActivity's fields and clears them
 * on unbind. There are no listeners, so no views are kept in this binding.
 */
package com.pribelio.moviemaker.views.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

/**
 * {@link Unbinder} for {@link SettingActivity}
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  public SettingActivity_ViewBinding(SettingActivity target, View view) {
    this.target = target;

    // Each lookup throws if its id is missing under the root view or is not of the expected type.
    target.mAdView = Utils.findRequiredViewAsType(view, R.id.adContainer, "field 'mAdView'", LinearLayout.class);
    target.mRootLayout = Utils.findRequiredViewAsType(view, R.id.setting_root, "field 'mRootLayout'", LinearLayout.class);
    target.mSettingContainer = Utils.findRequiredViewAsType(view, R.id.setting_container, "field 'mSettingContainer'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // unbind can run only once. Calling it again throws, because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdView = null;
    target.mRootLayout = null;
    target.mSettingContainer = null;
    target.mToolbar = null;
  }
}
