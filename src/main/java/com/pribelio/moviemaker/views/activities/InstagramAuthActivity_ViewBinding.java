/*
 * Assigns InstagramAuthActivity's web view and progress view fields from views found by id in the
 * given root view, and clears both fields again on unbind.
 */
package com.pribelio.moviemaker.views.activities;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class InstagramAuthActivity_ViewBinding implements Unbinder {
  private InstagramAuthActivity target;

  public InstagramAuthActivity_ViewBinding(InstagramAuthActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mProgressView = Utils.findRequiredView(source, R.id.progress_bar, "field 'mProgressView'");
  }

  @Override
  public void unbind() {
    InstagramAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind call hits the null check above and
    // throws.
    this.target = null;

    target.mWebView = null;
    target.mProgressView = null;
  }
}
