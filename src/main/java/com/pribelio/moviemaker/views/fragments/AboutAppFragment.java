/*
 * Shows an about screen with the app name and its installed version name, and opens this package's
 * store listing when the update view is clicked. onCreateView inflates the layout, binds the views
 * through ButterKnife and then fills the name label, so the label is set again each time the view
 * is created.
 */
package com.pribelio.moviemaker.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.MainApplication;

public class AboutAppFragment extends Fragment {

    @BindView(R.id.about_app_name)
    TextView mAppName;

    @BindView(R.id.about_check_update)
    TextView mCheckUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_about_app, container, false);
        ButterKnife.bind(this, rootView);

        showVersionName();

        return rootView;
    }

    /**
     * Show the version name from Manifest
     */
    private void showVersionName() {
        PackageInfo pInfo = null;
        try {
            // Flags 0 asks only for the basic package fields, which already include versionName.
            pInfo = MainApplication.getInstance().getPackageManager().getPackageInfo(MainApplication.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        // The label is the app name, a space and the version; for example, an app name "X" with
        // version "1.2" shows "X 1.2".
        mAppName.setText(getString(R.string.app_name) + " " + version);
    }

    @OnClick(R.id.about_check_update)
    public void checkUpdate() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The market: scheme is resolved by an installed store app, and the id parameter is this
        // app's own package name.
        intent.setData(Uri.parse("market://details?id=" + MainApplication.getInstance().getPackageName()));
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
