/*
 * Shared base for editor panels. A subclass fills resultData and sets the two result codes.
 * sendBackResult() or sendOkResult() then hand that data to ToolManager.showTool under the
 * matching code and clear it. requestClose() asks the subclass about unsaved changes and shows a
 * confirm dialog only when there are some. On the way out it calls resetEdit() before
 * sendOkResult(). Data meant for a panel travels in through pendingData.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;

import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.ToolManager;

public abstract class BaseEditorFragment extends Fragment {
    /**
     * Both codes default to 1000 and are passed to showTool as the id of the tool to show next.
     * Subclasses overwrite them in their constructors.
     */
    protected int backResultCode = 1000;
    protected int okResultCode = 1000;
    protected Object resultData;
    protected View rootView;
    protected boolean animateTransitions = true;
    // Handed to the fragment before it is shown; getPendingData() reads it once and clears it.
    private Object pendingData;

    public void sendBackResult()
    {
        ToolManager.getInstance().showTool(backResultCode, resultData);
        // Clearing after the call keeps a later send from passing the same object a second time.
        resultData = null;
    }

    public void sendOkResult()
    {
        ToolManager.getInstance().showTool(okResultCode, resultData);
        resultData = null;
    }


    public void requestClose()
    {
        if (hasUnsavedChanges())
        {
            // The cancel button has no listener, so it only dismisses the dialog and the edit
            // stays as it is.
            new AlertDialog.Builder(getActivity())
                    .setTitle("")
                    .setMessage(R.string.edit_cancel_confirm)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        resetEdit();
                        sendOkResult();
                    }).create().show();
        }
        else
        {
            resetEdit();
            sendOkResult();
        }
    }

    public Object getPendingData()
    {
        Object data = pendingData;
        pendingData = null;
        return data;
    }

    public void setPendingData(Object data) {this.pendingData = data;}

    protected abstract boolean hasUnsavedChanges();

    public abstract void previewEdit();

    public abstract void resetEdit();

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        // Only entering transitions slide, over 300 ms; exits fall back to the default animation.
        if (enter && animateTransitions)
        {
            return MoveAnimation.create(MoveAnimation.UP, enter, 300L);
        }
        else
        {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void onEditorReady()
    {
    }
}
