package com.pribelio.moviemaker.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ag;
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
import com.pribelio.moviemaker.repository.MediaRepository2;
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

    private Context hostContext2;

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        if (j() != null) {
            // Defaults to 0 when the "MEDIA_KEY" argument is absent.
            viewMode = j().getInt("MEDIA_KEY");
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album, container, false);
        ButterKnife.a(this, rootView);

        // The presenter must exist before initRecyclerView, which calls startLoading and
        // presenter.loadItems.
        initPresenter();
        initRecyclerView();

        return rootView;
    }

    @Override
    public void f() {
        super.f();
        // Presenter registration is tied to f()/g(); register and unregister must stay paired.
        presenter.register();
    }

    @Override
    public void g() {
        super.g();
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

        mRecyclerView.setItemAnimator(new ag());

        /**
         * Use AlbumAdapter by default
         */
        firstAdapter = new AlbumAdapter(MainApplication.getInstance(), mediaFiles, 2);
        firstAdapter.setOnItemClickListener(this);

        // The list is emptied before a fresh load so earlier results are not shown in the
        // meantime.
        mediaFiles.clear();
        startLoading();
    }

    /**
     * Init MVP presenter for MediaFiles
     */
    private void initPresenter() {
        presenter = new ScanPresenter(new MediaRepository2(new MediaDataSource()));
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
    public void a(Context context) {
        super.a(context);
        hostContext2 = context;
    }

    @Override
    public void e() {
        super.e();
    }

    /**
     * Items fetched from disk, put it into recyclerview
     */
    @Override
    public void onItemsChosen(ArrayList<MediaItem> scanResult) {
        // Rebuilds the list on each result. Two header entries with id -1 and a null third
        // argument go first, so a scan of 5 albums gives 7 rows.
        mediaFiles.clear();
        mediaFiles.add(new MediaItem(a(R.string.facebook_title), -1, null));
        mediaFiles.add(new MediaItem(a(R.string.instagram_title), -1,null));
        mediaFiles.addAll(scanResult);
        showMode(1);
    }

    /**
     * Handle a scan request: rescan everything or a single folder
     */
    @Override
    public void onSegmentChosen(ScanRequest request) {
        if (request.getMode() == ScanRequest.ScanMode.SCAN_ALL) {
            startLoading();
            // This dismisses scanSheet, which is never assigned in this class, so it must be set
            // before a SCAN_ALL request arrives.
            scanSheet.b();
        } else if (request.getMode() == ScanRequest.ScanMode.SCAN_FOLDER) {
            openEditor(request.getFolder());
        }
    }

    private void openEditor(String folderPath) {
        // Finds the last path separator; lastIndexOf returns -1 when there is none.
        int lastIndexOf = folderPath.lastIndexOf(File.separator);
        folderPath.substring(lastIndexOf, folderPath.length() - 1);
    }


    @Override
    public void onItemClick(RecyclerView.a_2 adapter, Object item, int position) {
        // Clicks are acted on only when they come from firstAdapter; other adapters are ignored.
        if (adapter == firstAdapter) {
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
        presenter.loadAlbum(mediaItem);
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
                // A vertical list with orientation 1, not reversed.
                mRecyclerView.setLayoutManager(new LinearLayoutManager(MainApplication.getInstance(), 1, false));
                mRecyclerView.setAdapter(firstAdapter);
                firstAdapter.c();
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
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
    }

    @OnClick(R.id.btnScan)
    public void startScan() {
        startLoading();
    }
}
