package com.pribelio.moviemaker.views.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.c;

import com.pribelio.moviemaker.R;

/**
 * Wires both scan buttons by id to their handler methods. The buttons are not stored on the
 * target.
 */
public class ScanBottomSheetFragment_ViewBinding implements Unbinder {
    private ScanBottomSheetFragment target;

    private View quickScanView;
    private View scanFolderView;

    public ScanBottomSheetFragment_ViewBinding(ScanBottomSheetFragment target, View source) {
        this.target = target;

        View view;
        quickScanView = view = c.a(source, R.id.btnQuickScan, "method 'quickScan'");
        quickScanView.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.quickScan();
            }
        });
        scanFolderView = view = c.a(source, R.id.btnScanFolder, "method 'scanFolder'");
        scanFolderView.setOnClickListener(new a_2() {
            @Override
            public void a(View p0) {
                target.scanFolder();
            }
        });
    }
}
