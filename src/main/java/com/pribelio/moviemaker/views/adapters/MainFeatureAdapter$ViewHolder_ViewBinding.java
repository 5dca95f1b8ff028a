/*
 * Gives MainFeatureAdapter.ViewHolder its icon and title views by looking up mainIcon as an
 * ImageView and mainDesc as a TextView in the row, and unbind sets both back to null. The target
 * reference is cleared on the first unbind, so any later unbind throws IllegalStateException.
 */
package com.pribelio.moviemaker.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class MainFeatureAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MainFeatureAdapter.ViewHolder target;

    public MainFeatureAdapter$ViewHolder_ViewBinding(MainFeatureAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mFeatureIcon = Utils.findRequiredViewAsType(source, R.id.mainIcon, "field 'mFeatureIcon'", ImageView.class);
        target.mFeatureTitle = Utils.findRequiredViewAsType(source, R.id.mainDesc, "field 'mFeatureTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        MainFeatureAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFeatureIcon = null;
        target.mFeatureTitle = null;
    }
}
