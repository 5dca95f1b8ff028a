/*
 * Lets the user connect a Facebook account and pick a video from it. When not logged in it shows a
 * login layout; otherwise it fetches media through a FolderPresenter backed by FacebookRepository
 * and shows the result in a grid. Clicking a video downloads it, replaces the item's path with the
 * local file and opens it. showOnly keeps one of the loading, no-network, empty and list views
 * visible, and the downloading flag blocks video clicks while a download runs.
 */
package com.pribelio.moviemaker.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.download.rx.RxDownloader;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.datasource.FacebookDataSource;
import com.pribelio.moviemaker.model.MediaItem;
import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.presenter.FolderPresenter;
import com.pribelio.moviemaker.repository.FacebookRepository;
import com.pribelio.moviemaker.util.FolderManager;
import com.pribelio.moviemaker.util.NetworkUtils;
import com.pribelio.moviemaker.views.SelectionListener;
import com.pribelio.moviemaker.views.adapters.AlbumAdapter;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;
import com.pribelio.moviemaker.views.adapters.PhotoAdapter;
import com.pribelio.moviemaker.views.adapters.VideoAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import rx.Subscriber;

public class FacebookFragment extends MediaSelectFragment implements BaseItemAdapter.ItemClickListener, SelectionListener {

    @BindView(R.id.recycler_media)
    RecyclerView mRecyclerView;

    @BindView(R.id.facebook_rootview)
    View mFacebookRootView;

    @BindView(R.id.button_login_fb)
    Button mBtnLogin;

    @BindView(R.id.view_loading)
    View mViewLoading;

    @BindView(R.id.view_no_network)
    View mViewNoNetwork;

    @BindView(R.id.view_empty_media)
    View mViewEmpty;

    @BindView(R.id.textview_no_network)
    TextView mTextViewNoNetwork;

    @BindView(R.id.textview_empty_entry)
    TextView mTextViewEmptyEntry;

    @BindView(R.id.rootview)
    View mRootView;

    private FolderPresenter presenter;

    /**
     * True from the start of a video download until its success or error callback; while it is
     * true, video clicks are ignored.
     */
    private boolean downloading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them viewMode and actionType keep their inherited
        // values.
        if (getArguments() != null) {
            viewMode = getArguments().getInt("MEDIA_KEY");
            actionType = getArguments().getInt("ACTION_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_facebook, container, false);
        // hostContext must be set before initViews, because the adapters are built from it.
        hostContext = MainApplication.getInstance();
        ButterKnife.bind(this, rootView);

        initPresenter();
        initViews();

        return rootView;
    }

    /**
     * Init recyclerview
     */
    private void initViews() {
        /**
         * Init default view
         */
        mFacebookRootView.setVisibility(View.GONE);
        // Every state view starts hidden, and the login check below decides whether the login
        // layout or the list is shown.
        mViewLoading.setVisibility(View.GONE);
        mViewEmpty.setVisibility(View.GONE);
        mViewNoNetwork.setVisibility(View.GONE);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        /**
         * Create one adapter per display mode
         */
        albumAdapter = new AlbumAdapter(hostContext, albums, 1);
        // Every adapter reports its clicks to this fragment, and onItemClick tells them apart by
        // identity.
        albumAdapter.setOnItemClickListener(this);

        photoAdapter = new PhotoAdapter(hostContext, photos);
        photoAdapter.setOnItemClickListener(this);

        // The adapters wrap the inherited photos and videos lists, so onMediaChosen refills a list
        // and notifies the adapter instead of building a new one.
        videoAdapter = new VideoAdapter(hostContext, videos);
        videoAdapter.setOnItemClickListener(this);

        /**
         * Check if the Facebook has been connected or not and show the relevant layout
         */
        if (presenter.isLoggedIn()) {
            // When logged in, the list is shown and media is requested right away.
            mFacebookRootView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            refresh();
        } else {
            mFacebookRootView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Init MVP presenter for MediaFiles
     */
    private void initPresenter() {
        presenter = new FolderPresenter(new FacebookRepository(new FacebookDataSource()));
        // Attaching this fragment lets the presenter deliver results to its listener overrides,
        // such as onMediaChosen and onLoginSuccess.
        presenter.attachView(this);
    }

    /**
     * Runs on first display when logged in, after a login result and from the snackbar action.
     * With no connection it shows the no-network view and a snackbar whose action calls this
     * method again.
     */
    public void refresh() {
        if (!NetworkUtils.isNetworkConnected()) {
            showOnly(mViewNoNetwork);
            showNoNetworkSnackbar();
        } else {
            mViewLoading.setVisibility(View.VISIBLE);
            // For viewMode 100 no scan is requested here; only the loading view is shown.
            if (viewMode != 100) {
                // With a null argument, the cast to String selects the scanFolder overload that
                // takes a String.
                presenter.scanFolder((String) null);
            }
        }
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
    public void onItemClick(RecyclerView.Adapter adapter, Object item, int position) {
        // Adapters are compared by identity, so each click goes to the handler for the adapter
        // that produced it, and clicks from any other adapter are ignored.
        if (adapter == albumAdapter) {
            onAlbumClicked(item);
        } else if (adapter == photoAdapter) {
            onPhotoClicked(item);
        } else if (adapter == videoAdapter) {
            onVideoClicked(item);
        }
    }

    private void onVideoClicked(Object item) {
        // Every download uses the same file name, fb.mp4, so a second download is refused while
        // the first is running.
        if (downloading) {
            Logger.logInfo("Downloading.. cant click");
            return;
        }

        // Video items are MediaSource objects whose path holds the remote URL until the download
        // replaces it.
        final MediaSource mediaSource = (MediaSource) item;
        String url = mediaSource.getPath();
        Logger.logInfo("Facebook video click: " + mediaSource.getPath());
        mViewLoading.setVisibility(View.VISIBLE);
        downloading = true;

        RxDownloader.getInstance(getActivity()).download(url, "fb.mp4").subscribe(new Subscriber<Object>() {
            @Override
            public void onNext(Object o) {
                onDownloadCompleted((String) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure clears the loading view and the flag so the user can click again; no
                // message is shown.
                Logger.logInfo("Download failed");
                mViewLoading.setVisibility(View.GONE);
                downloading = false;
            }

            public void onDownloadCompleted(String result) {
                downloading = false;
                mViewLoading.setVisibility(View.GONE);
                Logger.logInfo("Download completed in " + result);
                String path = result.substring("file://".length());

                // The path is overwritten in place, so this same item now points at the local file
                // instead of the URL.
                mediaSource.setPath(path);
                // Opens the downloaded video, as Instagram does.
                openMediaItem(mediaSource);
            }
        });
    }

    private void onPhotoClicked(Object item) {

    }


    private void onAlbumClicked(Object item) {
        // The cast expects the album adapter to hold MediaItem objects. With no network the
        // offline state is shown; otherwise only the loading view appears.
        MediaItem mediaItem = (MediaItem) item;
        if (!NetworkUtils.isNetworkConnected()) {
            showOnly(mViewNoNetwork);
            showNoNetworkSnackbar();
        } else {
            mViewLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMediaChosen(ArrayList<MediaSource> result) {
        // An empty result shows the empty view and leaves the previous videos untouched.
        if (result.size() == 0) {
            showOnly(mViewEmpty);
        } else {
            videos.clear();
            videos.addAll(result);
            // Mode 4 selects the video adapter.
            showMode(4);
        }
    }

    /**
     * Show item in grid style. 2 Span Count use Album Adapter
     */
    private void showMode(int mode) {
        // spanCount stores the mode, not the column count; mode 4, for example, still uses a
        // 3-column grid.
        spanCount = mode;

        // showOnly hides the loading, empty and offline views before the list slides in.
        showOnly(mRecyclerView);
        animateSlideTransition(mRecyclerView);

        // Modes 2, 3 and 4 map to the album, photo and video adapters; any other value keeps the
        // previous layout manager and adapter.
        switch (spanCount) {
            case 2:
                // Setting a fresh grid manager together with the adapter swaps the whole display,
                // and notifyDataSetChanged redraws it from the list that adapter holds.
                mRecyclerView.setLayoutManager(new GridLayoutManager(MainApplication.getInstance(), 2));
                mRecyclerView.setAdapter(albumAdapter);
                albumAdapter.notifyDataSetChanged();
                break;
            case 3:
                mRecyclerView.setLayoutManager(new GridLayoutManager(MainApplication.getInstance(), 3));
                mRecyclerView.setAdapter(photoAdapter);
                photoAdapter.notifyDataSetChanged();
                break;
            case 4:
                mRecyclerView.setLayoutManager(new GridLayoutManager(MainApplication.getInstance(), 3));
                mRecyclerView.setAdapter(videoAdapter);
                videoAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        // Only swaps the login layout for the list; media is loaded by the refresh that follows in
        // onActivityResult.
        mFacebookRootView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.button_login_fb)
    public void onFacebookLoginClick() {
        // Requests the "user_videos" permission. The outcome arrives through onActivityResult and the
        // callback manager.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("user_videos"));
        // Runs right after the login request starts; the login result itself arrives later in
        // onActivityResult.
        presenter.handleLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with the Facebook login request code go further; any other result ends
        // after the super call.
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            // The shared callback manager from FolderManager handles the login result, and refresh
            // then loads media or shows the offline state.
            FolderManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
            refresh();
        }
    }

    private void showOnly(View view) {
        // Hides all four state views before showing the given one, so only that one of the four
        // stays visible.
        mViewNoNetwork.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mViewEmpty.setVisibility(View.GONE);

        view.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping the action calls refresh, which shows a new snackbar if the device is still offline.
     */
    private void showNoNetworkSnackbar() {
        // An indefinite duration keeps the snackbar up until its action is tapped or it is dismissed.
        Snackbar.make(mRootView, getString(R.string.all_network_unavailable), Snackbar.LENGTH_INDEFINITE).setAction("GO ONLINE", view -> refresh()).show();
    }
}
