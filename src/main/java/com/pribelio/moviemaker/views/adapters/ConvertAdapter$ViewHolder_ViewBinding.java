/*
 * Looks up the convertSettingValue TextView in a ConvertAdapter row and stores it in mTxtValue,
 * and unbind later sets that field to null. The binding keeps its target only until the first
 * unbind, so calling unbind twice throws IllegalStateException.
 */
package com.pribelio.moviemaker.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class ConvertAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ConvertAdapter.ViewHolder target;

    public ConvertAdapter$ViewHolder_ViewBinding(ConvertAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTxtValue = Utils.findRequiredViewAsType(source, R.id.convertSettingValue, "field 'mTxtValue'", TextView.class);
    }

    @Override
    public void unbind() {
        ConvertAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtValue = null;
    }
}
