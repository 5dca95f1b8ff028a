/*
 * Panel that lists the editing tools from ToolManager in a horizontal list and dispatches clicks.
 * Reverse playback switches the video between its normal path and a reverse.mp4 file in the video
 * directory. When that file is missing, it starts ExportActivity for a result, and
 * onActivityResult() loads the returned file. The playback speed is set to 1.0 each time the
 * reversed state changes.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.controller.StorageDirectories;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.model.Placement;
import com.pribelio.moviemaker.views.activities.BaseActivity;
import com.pribelio.moviemaker.views.activities.ExportActivity;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;
import com.pribelio.moviemaker.views.adapters.SlideInItemAnimator;
import com.pribelio.moviemaker.views.adapters.ToolAdapter;
import com.pribelio.moviemaker.views.fragments.VideoViewFragment;

import java.io.File;
import java.util.ArrayList;

public class ToolFragment
        extends BaseEditorFragment
        implements
        BaseItemAdapter.ItemClickListener
{

    @BindView(R.id.clip_edit_recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Built in loadTools() from the tools list; stays null if no tools were returned.
     */
    BaseItemAdapter toolAdapter;

    private ArrayList<Placement> tools = new ArrayList<Placement>();

    /**
     * Kept from loadTools() and used by onItemClick() to open tools.
     */
    private ToolManager toolManager;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is held in a local, so the inherited rootView field is not set by this panel.
        View rootView = inflater.inflate(R.layout.fragment_tool, container, false);
        ButterKnife.bind(this, rootView);
        setupLayout();
        loadTools();
        return rootView;
    }


    private void setupLayout()
    {
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    private void loadTools()
    {
        toolManager = ToolManager.getInstance();
        // A null array from ToolManager means there is nothing to show.
        Placement[] toolItems = toolManager.getTools();
        // With no tools the host activity is closed and the list is left unset.
        if (toolItems == null)
        {
            ((BaseActivity) getActivity()).closeActivity();
            return;
        }

        // The list is cleared first, so recreating the view does not duplicate the tools.
        tools.clear();

        for (Placement tool : toolItems)
        {
            tools.add(tool);
        }
        mRecyclerView.setItemAnimator(new SlideInItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter wraps the same list object that loadTools() fills.
        toolAdapter = new ToolAdapter(tools, -1);
        toolAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(toolAdapter);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }


    /**
     * The tool list holds no edit of its own, so preview and reset have nothing to do.
     */
    @Override
    public void previewEdit()
    {
    }


    @Override
    public void resetEdit()
    {
    }

    @Override
    protected boolean hasUnsavedChanges()
    {
        // Always false, so requestClose() never asks for confirmation here.
        return false;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, Object item, int position)
    {
        Placement selectedTool = ((Placement) item);
        // Tool 6 rotates the video and tool 18 toggles reverse playback; any other id opens that tool.
        if (selectedTool.getId() == 6)
        {
            ToolManager.getInstance().getVideoViewFragment().rotateVideo();
        }
        else if (selectedTool.getId() == 18)
        {
            toggleReverse();
        }
        else
        {
            toolManager.openTool(selectedTool.getId());
        }
    }

    public void toggleReverse()
    {
        // The reversed flag in PlayerController decides which way this toggle goes.
        PlayerController playback = PlayerController.getInstance();
        if (playback.isReversed())
        {
            VideoViewFragment videoControl = ToolManager.getInstance().getVideoViewFragment();
            // Reloads the video from the value that getVideoTitle() returns, then clears the
            // reversed flag.
            videoControl.updateVideoPath(videoControl.getVideoTitle());
            playback.setReversed(false);
            PlayerController.getInstance().setPlaybackSpeed(1.0f);
        }
        else
        {
            // An existing reverse.mp4 is reused, so the export runs only when the file is absent.
            if (new File(StorageDirectories.videoDir + "/reverse.mp4").exists())
            {
                ToolManager.getInstance().getVideoViewFragment().updateVideoPath(StorageDirectories.videoDir + "/reverse.mp4");
                playback.setReversed(true);
                PlayerController.getInstance().setPlaybackSpeed(1.0f);
            }
            else
            {
                Intent exportActivityIntent = new Intent(getActivity(), ExportActivity.class);
                exportActivityIntent.putExtra("EXPORT_TYPE", 2);
                // The reversed flag is not set here; onActivityResult() sets it once request 100
                // returns a file.
                startActivityForResult(exportActivityIntent, 100);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent)
    {
        // Only request 100 is handled, and among its results only RESULT_OK leads to any change.
        if (requestCode == 100 && resultCode != Activity.RESULT_CANCELED)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                String outputPath = returnedIntent.getStringExtra("EXPORT_OUTPUT_KEY");
                VideoViewFragment videoControl = ToolManager.getInstance().getVideoViewFragment();
                if (outputPath == null)
                {
                    // A successful result without an output path shows an error toast and opens
                    // tool 10.
                    Toast.makeText(MainApplication.getInstance(),
                            R.string.export_error, Toast.LENGTH_SHORT).show();
                    ToolManager.getInstance().openTool(10);
                }
                else
                {
                    videoControl.updateVideoPath(outputPath);
                    PlayerController.getInstance().setPlaybackSpeed(1.0f);
                    // The reversed flag is set only after the exported file is loaded.
                    PlayerController.getInstance().setReversed(true);
                }
            }
        }
    }
}
