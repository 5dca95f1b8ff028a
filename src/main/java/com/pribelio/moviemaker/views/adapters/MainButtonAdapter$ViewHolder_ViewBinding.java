/*
 * Binds MainButtonAdapter.ViewHolder to its row: ads_btn is fetched as a plain View, while
 * mainIcon and mainDesc are fetched and cast to ImageView and TextView. unbind sets all three
 * fields to null and, since it clears target first, throws IllegalStateException if called again.
 */
package com.pribelio.moviemaker.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class MainButtonAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MainButtonAdapter.ViewHolder target;

    public MainButtonAdapter$ViewHolder_ViewBinding(MainButtonAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredView returns an uncast View, which is enough because the adapter only
        // changes this view's visibility.
        target.mFeatureAd = Utils.findRequiredView(source, R.id.ads_btn, "field 'mFeatureAd'");
        target.mFeatureIcon = Utils.findRequiredViewAsType(source, R.id.mainIcon, "field 'mFeatureIcon'", ImageView.class);
        target.mFeatureTitle = Utils.findRequiredViewAsType(source, R.id.mainDesc, "field 'mFeatureTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        MainButtonAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFeatureAd = null;
        target.mFeatureIcon = null;
        target.mFeatureTitle = null;
    }
}
