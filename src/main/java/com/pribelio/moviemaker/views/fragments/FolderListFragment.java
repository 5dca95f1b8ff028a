package com.pribelio.moviemaker.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Constants;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.model.scan.ScanRequest;
import com.pribelio.moviemaker.presenter.DirectoryPresenter;
import org.greenrobot.eventbus.EventBus;
import com.pribelio.moviemaker.util.PrefUtils;
import com.pribelio.moviemaker.views.Marker;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;
import com.pribelio.moviemaker.views.adapters.FolderAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Folder browser with two modes: action type 1 stores the chosen scan folder, action type 2 stores
 * the save path. Both modes write to preferences through onPathChanged.
 */
public class FolderListFragment extends Fragment implements FolderAdapter.OnFolderSelectListener,
        BaseItemAdapter.ItemClickListener, Marker {

    //Path for current working directory, set to the primary external storage root by default
    private String currentPath = Environment.getExternalStorageDirectory().getPath();
    private ArrayList<String> folderPaths = new ArrayList<>();

    // adapter listing the folders
    private BaseItemAdapter adapter;
    // presenter listing the subdirectories
    private DirectoryPresenter folderPresenter;

    //Action type read from the fragment arguments: 1 scans a folder, 2 picks the save path
    private int actionType = 1;


    @BindView(R.id.recyclerview_listdirectory)
    RecyclerView mRecyclerView;


    @BindView(R.id.txt_save_path)
    TextView mTxtSavePath;

    @BindView(R.id.txt_no_folders)
    TextView mNoFolderText;

    @BindView(R.id.btn_folder_scan)
    Button mBtnDefault;

    @BindView(R.id.btn_folder_back)
    Button mBtnBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing "action_type" argument reads as 0, which matches neither mode, so the
            // buttons and onPathChanged do nothing.
            actionType = getArguments().getInt("action_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_folderlist, container, false);
        ButterKnife.bind(this, root);

        initPresenter();
        setupRecyclerView();

        return root;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter is stopped here and never restarted in this class, so it is left stopped
        // after this callback.
        folderPresenter.stop();

    }

    /**
     * Initializes the presenter which is responsible for querying file system
     */
    private void initPresenter() {
        folderPresenter = new DirectoryPresenter();
        folderPresenter.attachView(this);
    }

    /**
     * Initializes and loads the data to the recyclerview in the fragment
     */
    private void setupRecyclerView() {
        if (actionType == 2) {
            // In save-path mode the browser opens on the parent of the stored save path, so the
            // saved folder shows up as an entry in the list. A stored path with no parent would
            // make getParentFile() return null and throw here.
            currentPath = new File(PrefUtils.getString(getString(R.string.setting_pref_save_path), Constants.MOVIES_DIRECTORY)).getParentFile().getPath();
        }
        //Initialize the button text
        if (actionType == 2) {
            mBtnDefault.setText(R.string.save_path_default_title);
        } else {
            mBtnDefault.setText("Scan");
        }
        //initialize the recycler view
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter keeps the same folderPaths list, so refreshFolders must change that list in
        // place rather than replace it.
        adapter = new FolderAdapter(folderPaths, getString(actionType == 1 ? R.string.pref_scan_folder : R.string.setting_pref_save_path));
        adapter.setOnItemClickListener(this);
        ((FolderAdapter) adapter).setOnItemClickListener((FolderAdapter.OnFolderSelectListener) this);
        mRecyclerView.setAdapter(adapter);
        // This has to run after initPresenter, because refreshFolders calls the presenter.
        refreshFolders();
    }


    /**
     * Lists the subdirectories of currentPath. A null result means the path cannot be listed: a
     * toast is shown and the list and path label keep their old contents. currentPath has already
     * been changed by then, so the label can show a different path from the one now stored.
     */
    private void refreshFolders() {
        if (folderPresenter.listSubdirectories(currentPath) == null) {
            Toast.makeText(getActivity(), R.string.cant_back, Toast.LENGTH_SHORT).show();
        } else {
            //update the path array
            folderPaths.clear();
            // The presenter is queried a second time here, so the list shown comes from this call
            // and not from the null check above.
            folderPaths.addAll(folderPresenter.listSubdirectories(currentPath));
            //If no folder, display the empty text
            if (folderPaths.size() <= 0) {
                mRecyclerView.setVisibility(View.GONE);
                mNoFolderText.setVisibility(View.VISIBLE);
            } else {
                //re-adjust views
                mRecyclerView.setVisibility(View.VISIBLE);
                mNoFolderText.setVisibility(View.GONE);
                // The adapter is only notified when the list is non-empty. When the list is empty
                // the RecyclerView is hidden anyway.
                adapter.notifyDataSetChanged();
            }
            //show the current path
            mTxtSavePath.setText(currentPath);
        }
    }

    // OnClick handler for back button
    @OnClick(R.id.btn_folder_back)
    public void returnPrevFolder() {
        // getParentFile() returns null only at the file-system root, such as "/", so back
        // navigation stops there.
        if (new File(currentPath).getParentFile() == null) {
            //If we are at root already, display a relevant error message
            Toast.makeText(getActivity(), R.string.cant_back, Toast.LENGTH_SHORT).show();
        } else {
            //set current path to parent
            currentPath = new File(currentPath).getParentFile().getPath();
            //reload the folders
            refreshFolders();
        }
    }


    @Override
    public void onItemClick(RecyclerView.Adapter holder, Object item, int position) {
        //A new folder is selected
        currentPath = String.valueOf(item);
        refreshFolders();
    }

    @Override
    public void onFolderSelected(String path) {
        //Save the new path
        if (actionType == 2) {
            PrefUtils.saveString(getString(R.string.setting_pref_save_path), path);
        } else if (actionType == 1) {
            //Save the scan folder
            PrefUtils.saveString(getString(R.string.pref_scan_folder), path);
        }
        Logger.logInfo("New path: " + path);
    }

    /**
     * The same button has two roles. In scan mode it posts a scan of the stored scan folder and
     * closes the activity. In save-path mode it resets the save path to Constants.MOVIES_DIRECTORY
     * and shows that folder's parent.
     */
    @OnClick(R.id.btn_folder_scan)
    public void scanFolder() {
        if (actionType == 1) {
            String folder = PrefUtils.getString(getString(R.string.pref_scan_folder), Constants.MOVIES_DIRECTORY);
            //Post the event message; sticky, so the album screen behind gets it when it starts again
            EventBus.getDefault().postSticky(new ScanRequest(ScanRequest.ScanMode.SCAN_FOLDER, folder));
            //Close the activity
            getActivity().finish();
        } else if (actionType == 2) {
            //Reset the path
            PrefUtils.saveString(getString(R.string.setting_pref_save_path), Constants.MOVIES_DIRECTORY);
            //Refresh the folders
            currentPath = PrefUtils.getString(getString(R.string.setting_pref_save_path), Constants.MOVIES_DIRECTORY);
            // This repeats the parent step from setupRecyclerView so that the reset path appears
            // as a list entry.
            currentPath = new File(currentPath).getParentFile().getPath();
            //reload the folders
            refreshFolders();
        }

    }
}
