package com.pribelio.moviemaker.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.datasource.MediaDataSource;
import com.pribelio.moviemaker.model.MediaItem;
import com.pribelio.moviemaker.model.scan.ScanRequest;
import com.pribelio.moviemaker.presenter.ScanPresenter;
import com.pribelio.moviemaker.repository.AlbumRepository;
import com.pribelio.moviemaker.views.ItemsListener;
import com.pribelio.moviemaker.views.adapters.AlbumAdapter;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists local albums found by ScanPresenter. Two fixed Facebook and Instagram entries are placed
 * ahead of the scan results.
 */
public class AlbumFragment extends MediaSelectFragment implements ItemsListener, BaseItemAdapter.ItemClickListener {

    @BindView(R.id.recycler_media)
    RecyclerView mRecyclerView;

    @BindView(R.id.view_empty_media)
    View mEmptyView;

    @BindView(R.id.view_loading)
    View mViewLoading;

    @BindView(R.id.textview_empty_entry)
    TextView mTextViewEmptyEntry;

    @BindView(R.id.btnScan)
    RelativeLayout mScanLayout;

    private ScanBottomSheetFragment scanSheet;

    private ScanPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to 0 when the "MEDIA_KEY" argument is absent.
            viewMode = getArguments().getInt("MEDIA_KEY");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album, container, false);
        ButterKnife.bind(this, rootView);

        // The presenter must exist before initRecyclerView, which calls startLoading and
        // presenter.loadItems.
        initPresenter();
        initRecyclerView();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Presenter registration is tied to onStart/onStop; register and unregister must stay paired.
        presenter.register();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.unregister();
    }

    /**
     * Init recyclerview
     */
    private void initRecyclerView() {
        /**
         * Init default view
         */
        mEmptyView.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.GONE);
        mScanLayout.setVisibility(View.VISIBLE);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        /**
         * Use AlbumAdapter by default
         */
        albumAdapter = new AlbumAdapter(MainApplication.getInstance(), albums, 2);
        albumAdapter.setOnItemClickListener(this);

        // The list is emptied before a fresh load so earlier results are not shown in the
        // meantime.
        albums.clear();
        startLoading();
    }

    /**
     * Init MVP presenter for MediaFiles
     */
    private void initPresenter() {
        presenter = new ScanPresenter(new AlbumRepository(new MediaDataSource()));
        presenter.attachView(this);
    }

    /**
     * Scan for new items from disk. Show the loading view
     */
    private void startLoading() {
        // The loading view stays visible until showMode(), through showOnly(), hides it.
        mViewLoading.setVisibility(View.VISIBLE);
        presenter.loadItems();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Items fetched from disk, put it into recyclerview
     */
    @Override
    public void onItemsChosen(ArrayList<MediaItem> scanResult) {
        // Rebuilds the list on each result. Two header entries with id -1 and a null third
        // argument go first, so a scan of 5 albums gives 7 rows.
        albums.clear();
        albums.add(new MediaItem(getString(R.string.facebook_title), -1, null));
        albums.add(new MediaItem(getString(R.string.instagram_title), -1,null));
        albums.addAll(scanResult);
        showMode(1);
    }

    /**
     * Handle a scan request: rescan everything or a single folder
     */
    @Override
    public void onSegmentChosen(ScanRequest request) {
        if (request.getMode() == ScanRequest.ScanMode.SCAN_ALL) {
            startLoading();
            // scanSheet is the sheet startScan showed.
            scanSheet.dismiss();
        } else if (request.getMode() == ScanRequest.ScanMode.SCAN_FOLDER) {
            loadFolder(request.getFolder());
        }
    }

    private void loadFolder(String folderPath) {
        // Finds the last path separator; lastIndexOf returns -1 when there is none. The folder is
        // posted as an album named after its last segment.
        int lastSeparator = folderPath.lastIndexOf(File.separator);
        presenter.postItem(new MediaItem(folderPath.substring(lastSeparator + 1), 0, folderPath));
    }


    @Override
    public void onItemClick(RecyclerView.Adapter adapter, Object item, int position) {
        // Clicks are acted on only when they come from albumAdapter; other adapters are ignored.
        if (adapter == albumAdapter) {
            onMediaSelected(item);
        }
    }

    /**
     * Called when the user select an item from AlbumAdapter
     * @param item The Item has been chosen
     */
    private void onMediaSelected(Object item) {
        // The cast assumes the adapter only holds MediaItem objects.
        MediaItem mediaItem = (MediaItem) item;
        mViewLoading.setVisibility(View.VISIBLE);
        presenter.postItem(mediaItem);
    }

    /**
     * Show items in the given mode
     */
    private void showMode(int mode) {
        // The mode is also saved into spanCount, and only mode 1 is handled below. Any other value
        // shows the recycler without changing its layout manager or adapter.
        spanCount = mode;

        showOnly(mRecyclerView);
        animateSlideTransition(mRecyclerView);

        switch (spanCount) {
            case 1:
                // A vertical list, not reversed.
                mRecyclerView.setLayoutManager(new LinearLayoutManager(MainApplication.getInstance(), LinearLayoutManager.VERTICAL, false));
                mRecyclerView.setAdapter(albumAdapter);
                albumAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Hides loading, list and empty views, then shows only the given one. Passing any other view
     * leaves all three hidden.
     */
    private void showOnly(View view) {
        mViewLoading.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);

        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btnScan)
    public void startScan() {
        scanSheet = new ScanBottomSheetFragment();
        scanSheet.show(getChildFragmentManager(), "scan");
    }
}
