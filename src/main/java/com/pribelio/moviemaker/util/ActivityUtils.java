package com.pribelio.moviemaker.util;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pribelio.moviemaker.R;

/**
 * Shows the back arrow on a screen's toolbar (R.id.toolbar, already set as the action bar) and
 * runs the listener when it is tapped.
 */
public class ActivityUtils {
    public static void setBackListener(Activity activity, View.OnClickListener listener) {
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(listener);
    }
}
