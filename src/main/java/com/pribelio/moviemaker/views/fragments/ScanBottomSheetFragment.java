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
import com.pribelio.moviemaker.util.EventBus;
import com.pribelio.moviemaker.views.activities.FolderListActivity;

/**
 * Bottom sheet that offers a full scan or a scan of chosen folders. It inflates its own content
 * view into the dialog.
 */
public class ScanBottomSheetFragment extends android.support.design.widget.d {
    private BottomSheetBehavior.a_2 bottomSheetCallback;


    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public void a(Dialog dialog, int style) {
        super.a(dialog, style);

        View contentView = View.inflate(l(), R.layout.fragment_scan, null);
        dialog.setContentView(contentView);

        // The dialog wraps the content in a CoordinatorLayout child, so the bottom sheet behavior
        // is read from the parent's layout params.
        CoordinatorLayout.d params = (CoordinatorLayout.d) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.a_2 behavior = params.b();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).a(bottomSheetCallback);
        }

        ButterKnife.a(this, contentView);
    }

    @OnClick
    public void quickScan() {
        ScanRequest scanRequest = new ScanRequest(ScanRequest.ScanMode.SCAN_ALL);
        EventBus.post(scanRequest);

    }

    @OnClick
    public void scanFolder() {
        Intent intent = new Intent(m(), FolderListActivity.class);
        intent.putExtra("action_type", 1);
        // The "action_type" extra of 1 tells FolderListActivity which action to run.
        a(intent);
    }

}
