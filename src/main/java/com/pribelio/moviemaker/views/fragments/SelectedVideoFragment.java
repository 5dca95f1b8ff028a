/*
 * Shows the chosen videos in a five-column, reorderable grid backed by a static selectedItems list
 * shared by all instances and by static callers. Picks arrive through onMediaSelected, removals
 * through the adapter, and drags through ItemMoveCallback, which calls onItemMove and then
 * onDragEnd. In edit mode the count and done button stay hidden and changes are pushed to the
 * video view fragment through ToolManager. Otherwise the done button appears once two or more
 * videos are picked and opens EditorActivity. Every add and remove is also reported to the
 * optional SelectionCallback.
 */
package com.pribelio.moviemaker.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.views.activities.BaseActivity;
import com.pribelio.moviemaker.views.activities.EditorActivity;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;
import com.pribelio.moviemaker.views.adapters.VideoSelectedAdapter;
import com.pribelio.moviemaker.views.fragments.editor.BaseEditorFragment;
import com.pribelio.moviemaker.views.touch.ItemMoveCallback;
import com.pribelio.moviemaker.views.touch.ItemTouchListener;
import com.pribelio.moviemaker.views.touch.OnDragEndListener;

import java.util.ArrayList;

public class SelectedVideoFragment extends BaseEditorFragment implements BaseItemAdapter.ItemRemoveListener, OnDragEndListener, ItemTouchListener,
        MediaSelectFragment.OnMediaSelectListener {
    /**
     * Static, so the selection outlives any one fragment. The adapter wraps this same list, so
     * each change must be followed by an adapter notify call.
     */
    protected static ArrayList<MediaSource> selectedItems = new ArrayList<>();
    @BindView(R.id.selected_items)
    RecyclerView selectedRecyclerView;
    @BindView(R.id.tvImageCount)
    TextView videoCount;
    @BindView(R.id.tv_done)
    ImageView btnDone;
    @BindView(R.id.expandBtn)
    ImageView expandBtn;
    private boolean editMode = false;
    VideoSelectedAdapter adapter;
    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;
    SelectedVideoFragment.SelectionCallback selectionCallback;

    public SelectedVideoFragment() {
        // The adapter is built in the constructor with the application context, so setEditMode can
        // be called before any view exists. It is also registered through
        // MediaSource.setProgressListener.
        adapter = new VideoSelectedAdapter(MainApplication.getInstance(), selectedItems);
        MediaSource.setProgressListener(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and wired once. The done button starts hidden until updateVideoCount
        // shows it.
        if (rootView == null) {
            this.rootView = inflater.inflate(R.layout.selected_video_fragment, container, false);
            ButterKnife.bind(this, this.rootView);
            setupRecyclerView();
            btnDone.setVisibility(View.INVISIBLE);
        }

        // Checked on every view creation, so edit mode hides the count and done button even on a
        // reused view.
        if (editMode) {
            videoCount.setVisibility(View.INVISIBLE);
            btnDone.setVisibility(View.INVISIBLE);
        }
        return rootView;
    }


    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Also switches the adapter's select mode, so the grid follows the same mode.
        adapter.setSelectMode(editMode);
    }

    public void setSelectionCallback(SelectedVideoFragment.SelectionCallback callback) {
        this.selectionCallback = callback;
    }

    private void setupRecyclerView() {
        adapter.setOnItemRemoveListener(this);
        selectedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        selectedRecyclerView.setAdapter(adapter);
        selectedRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));

        // ItemMoveCallback reports each move to onItemMove and the end of a drag to onDragEnd.
        ItemMoveCallback callback = new ItemMoveCallback(this);
        callback.setDragEndListener(this);
        itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(selectedRecyclerView);
    }


    /**
     * Returns the shared list itself, so callers see and can change the live selection.
     */
    public static ArrayList<MediaSource> getSelectedItems() {
        return selectedItems;
    }


    public static void clearSelection() {
        // The adapter is not notified here; the grid catches up in onResume's
        // notifyDataSetChanged.
        selectedItems.clear();
    }

    @Override
    public void previewEdit() {

    }

    @Override
    public void resetEdit() {

    }

    @Override
    protected boolean hasUnsavedChanges() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every resume, since the static list may have changed while another screen was
        // in front.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMediaSelected(MediaSource item) {
        // Nothing prevents duplicates; the same item picked twice is added twice.
        selectedItems.add(item);
        updateVideoCount();
        adapter.notifyDataSetChanged();
        if (selectionCallback != null) {
            selectionCallback.onSelectionChanged(selectedItems);
        }
    }

    private void updateVideoCount() {
        int size = selectedItems.size();
        // 1 gives "1 video" and 3 gives "3 videos"; 0 also gives "0 video", since only sizes of 2
        // and up use the plural.
        videoCount.setText(size + " " + (size >= 2 ? "videos" : "video"));
        // Two videos are the minimum for the done button, and it never shows in edit mode.
        if (!this.editMode && size >= 2) {
            btnDone.setVisibility(View.VISIBLE);
        } else {
            btnDone.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDragEnd() {
        // In edit mode the new order is published once, when the drag ends, not on each step of
        // the move.
        if (editMode) {
            publishSelectedItems();
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The list moves the item as the adapter is told, so the data and the grid stay in the
        // same order.
        selectedItems.add(toPosition, selectedItems.remove(fromPosition));
        adapter.notifyItemMoved(fromPosition, toPosition);
        return false;
    }

    @Override
    public void onItemDismiss(int position) {
        Logger.logInfo("onItemDismiss");
    }

    @Override
    public void onItemRemove(RecyclerView.Adapter holder, Object data, int position) {
        // In edit mode, removing one of exactly two videos asks for confirmation first. On OK the
        // item is removed, the callback is told, and the host activity is finished.
        if (editMode && selectedItems.size() == 2) {
            new android.support.v7.app.AlertDialog.Builder(this.getActivity())
                    .setTitle("")
                    .setMessage(R.string.merge_remove_confirm)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        // remove(Object) drops the first element equal to data, so position is not
                        // used.
                        selectedItems.remove(data);
                        adapter.notifyDataSetChanged();
                        if (selectionCallback != null) {
                            selectionCallback.onSelectionChanged(selectedItems);
                        }
                        getActivity().finish();
                    })
                    .create()
                    .show();
        } else {
            selectedItems.remove(data);
            adapter.notifyDataSetChanged();
            // Publishes before notifying the callback. setVideoItems reads the first element, so
            // the list must be non-empty when this runs.
            if (editMode) publishSelectedItems();
            if (selectionCallback != null) {
                selectionCallback.onSelectionChanged(selectedItems);
            }
            updateVideoCount();
        }
    }

    @OnClick(R.id.expandBtn)
    void onExpand() {
        // The host must be a BaseActivity; the null check covers a fragment that is no longer
        // attached.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.onExpand(expandBtn);
        }
    }

    @OnClick(R.id.tv_done)
    void onDoneClick() {
        //open Editor
        Intent intent = new Intent(getActivity(), EditorActivity.class);
        intent.putExtra("ACTION_TYPE", 104);
        startActivity(intent);
    }

    void publishSelectedItems() {
        // Passes the shared list by reference; setVideoItems stores it, so the video fragment sees
        // later changes to the same object.
        ToolManager.getInstance().getVideoViewFragment().setVideoItems(selectedItems);
    }

    public interface SelectionCallback {
        void onSelectionChanged(ArrayList<MediaSource> selectedItems);
    }
}
