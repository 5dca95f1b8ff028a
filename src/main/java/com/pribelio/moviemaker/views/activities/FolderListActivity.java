/*
 * Shows a toolbar and a FolderListFragment, forwarding the launching intent's action_type to the
 * fragment, or 2 when absent. The back listener registered through ActivityUtils sets RESULT_OK
 * and finishes.
 */
package com.pribelio.moviemaker.views.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.util.ActivityUtils;
import com.pribelio.moviemaker.views.fragments.FolderListFragment;

public class FolderListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folderlist);
        ButterKnife.bind(this);
        setupFolderList();
    }

    @Override
    protected String getScreenName() {
        return "Folder screen";
    }

    @Override
    public void onPermissionGranted(int requestCode) {}

    @Override
    public void onAdError(int code) {
        // Do nothing for now
    }

    private void setupFolderList() {
        // The toolbar becomes the action bar before the back listener is attached.
        setSupportActionBar(mToolbar);
        ActivityUtils.setBackListener(this, v -> {
            setResult(RESULT_OK);
            finish();
        });
        FragmentTransaction folderTransaction = getSupportFragmentManager().beginTransaction();
        FolderListFragment folderListFragment = new FolderListFragment();
        Bundle args = new Bundle();
        // The fragment reads action_type from its arguments; if the intent lacks it, the value
        // defaults to 2.
        args.putInt("action_type", getIntent().getIntExtra("action_type", 2));
        folderListFragment.setArguments(args);
        folderTransaction.add(R.id.folder_container, folderListFragment);
        folderTransaction.commit();
    }
}
