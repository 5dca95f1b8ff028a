/*
 * Bottom sheet that starts a media scan in one of two ways. A quick scan posts a ScanRequest for
 * everything on the default EventBus. A folder scan opens FolderListActivity to pick a folder.
 * setupDialog inflates the content, passes a callback to the sheet's behavior, and binds the
 * button clicks through ButterKnife.
 */
package com.pribelio.moviemaker.views.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.model.scan.ScanRequest;
import org.greenrobot.eventbus.EventBus;
import com.pribelio.moviemaker.views.activities.FolderListActivity;

public class ScanBottomSheetFragment extends android.support.design.widget.BottomSheetDialogFragment {
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.fragment_scan, null);
        dialog.setContentView(contentView);

        // The content's parent is the sheet container inside a CoordinatorLayout, so its layout
        // params can be cast to CoordinatorLayout.LayoutParams to reach the behavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        // Only a BottomSheetBehavior takes the callback; any other behavior, or none, is left
        // alone.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }

        // Binding comes after setContentView, so the buttons already exist in contentView.
        ButterKnife.bind(this, contentView);
    }

    @OnClick(R.id.btnQuickScan)
    public void quickScan() {
        ScanRequest scanRequest = new ScanRequest(ScanRequest.ScanMode.SCAN_ALL);
        // The request is posted and not awaited; whichever subscriber handles ScanRequest does the
        // scan.
        EventBus.getDefault().post(scanRequest);

    }

    @OnClick(R.id.btnScanFolder)
    public void scanFolder() {
        Intent intent = new Intent(getActivity(), FolderListActivity.class);
        intent.putExtra("action_type", 1);
        startActivity(intent);
    }

}
