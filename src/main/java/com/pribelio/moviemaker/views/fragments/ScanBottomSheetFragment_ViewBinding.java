/*
 * Connects the sheet's two buttons to quickScan and scanFolder through debounced click listeners.
 * unbind detaches the listeners and drops the references.
 */
package com.pribelio.moviemaker.views.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pribelio.moviemaker.R;

public class ScanBottomSheetFragment_ViewBinding implements Unbinder {
    private ScanBottomSheetFragment target;

    private View quickScanView;
    private View scanFolderView;

    public ScanBottomSheetFragment_ViewBinding(ScanBottomSheetFragment target, View source) {
        this.target = target;

        // The lookup fails with an error naming the method if the button id is absent from the
        // layout.
        quickScanView = Utils.findRequiredView(source, R.id.btnQuickScan, "method 'quickScan'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap starts only one
        // scan.
        quickScanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quickScan();
            }
        });
        scanFolderView = Utils.findRequiredView(source, R.id.btnScanFolder, "method 'scanFolder'");
        scanFolderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scanFolder();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listeners stops the views from holding the fragment through the anonymous
        // classes.
        quickScanView.setOnClickListener(null);
        quickScanView = null;
        scanFolderView.setOnClickListener(null);
        scanFolderView = null;
    }
}
