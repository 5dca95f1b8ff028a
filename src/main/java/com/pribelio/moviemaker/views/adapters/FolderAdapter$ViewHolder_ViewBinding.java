/*
 * Connects FolderAdapter.ViewHolder to its row views. The constructor finds folder_name as a
 * TextView and folder_checked as a RadioButton, and unbind sets both fields to null. Because
 * target is cleared on the first unbind, a second call throws IllegalStateException.
 */
package com.pribelio.moviemaker.views.adapters;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class FolderAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FolderAdapter.ViewHolder target;

    public FolderAdapter$ViewHolder_ViewBinding(FolderAdapter.ViewHolder target, View source) {
        this.target = target;
        target.mFolderName = Utils.findRequiredViewAsType(source, R.id.folder_name, "field 'mFolderName'", TextView.class);
        target.mFolderCheck = Utils.findRequiredViewAsType(source, R.id.folder_checked, "field 'mFolderCheck'", RadioButton.class);
    }

    @Override
    public void unbind() {
        FolderAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mFolderName = null;
        target.mFolderCheck = null;
    }
}
