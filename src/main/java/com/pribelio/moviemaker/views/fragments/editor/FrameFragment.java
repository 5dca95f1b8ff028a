/*
 * Offers a horizontal strip of frame overlays and passes the drawable of the picked one to the
 * OverlayManager singleton. setupFrames wraps each drawable id in a Position and gives the list to
 * a FrameAdapter, which reports taps to onItemClick. selectedFrame tracks the current pick for
 * resetEdit and hasUnsavedChanges.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.OverlayManager;
import com.pribelio.moviemaker.model.Position;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;
import com.pribelio.moviemaker.views.adapters.FrameAdapter;

import java.util.ArrayList;
import java.util.List;

public class FrameFragment extends BaseEditorFragment implements BaseItemAdapter.ItemClickListener {
    @BindView(R.id.rvFrame)
    RecyclerView mRvFrame;
    /**
     * Null until setupFrames runs.
     */
    Position selectedFrame;
    private List<Position> frames = new ArrayList<>();
    private BaseItemAdapter adapter;
    private OverlayManager frameManager = OverlayManager.getInstance();
    /**
     * Index 0 must stay frame_none: setupFrames and resetEdit select it as the default, and
     * hasUnsavedChanges compares against it.
     */
    private int[] frameResIds = new int[]{R.drawable.frame_none, R.drawable.frame_10, R.drawable.frame_12,
            R.drawable.frame_14, R.drawable.frame_16, R.drawable.frame_18, R.drawable.frame_1, R.drawable.frame_21,
            R.drawable.frame_23, R.drawable.frame_2, R.drawable.frame_4, R.drawable.frame_6, R.drawable.frame_8,
            R.drawable.frame_13, R.drawable.frame_15, R.drawable.frame_17, R.drawable.frame_19, R.drawable.frame_20,
            R.drawable.frame_22, R.drawable.frame_24, R.drawable.frame_3, R.drawable.frame_5,
            R.drawable.frame_7, R.drawable.frame_9
    };

    @Override
    public void previewEdit() {

    }

    @Override
    public void resetEdit() {
        // Depends on setupFrames having filled frames; on an empty list, get(0) throws
        // IndexOutOfBoundsException.
        selectedFrame = frames.get(0);
        frameManager.setFrameResource(selectedFrame.getResId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_frame, container, false);
            ButterKnife.bind(this, rootView);
            setupFrames();
        }
        return rootView;
    }

    protected void setupFrames() {
        // Cleared first so that a repeated setup does not append a second copy of every frame.
        frames.clear();
        for (int i = 0; i < frameResIds.length; i++) {
            // Each Position holds a drawable id, and getResId returns that id to
            // OverlayManager.
            frames.add(new Position(frameResIds[i]));
        }
        selectedFrame = frames.get(0);
        // The adapter is given the list only after the list is filled.
        adapter = new FrameAdapter(getActivity(), frames);
        mRvFrame.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRvFrame.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter holder, Object data, int position) {
        // The cast assumes the adapter passes the tapped Position as data. Its drawable id goes
        // straight to the overlay manager.
        selectedFrame = (Position) data;
        frameManager.setFrameResource(selectedFrame.getResId());
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // Any selected drawable other than frame_none counts as a change. selectedFrame must
        // already be set, because calling getResId on null throws.
        return selectedFrame.getResId() != R.drawable.frame_none;
    }
}
