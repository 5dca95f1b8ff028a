package com.pribelio.moviemaker.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.download.rx.RxDownloader;
import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.datasource.InstagramDataSource;
import com.pribelio.moviemaker.model.Caption;
import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.presenter.PhotoPresenter;
import com.pribelio.moviemaker.repository.FacebookRepository;
import com.pribelio.moviemaker.util.NetworkUtils;
import com.pribelio.moviemaker.util.PrefUtils;
import com.pribelio.moviemaker.instagram.InstagramManager;
import com.pribelio.moviemaker.views.DualListListener;
import com.pribelio.moviemaker.views.activities.InstagramAuthActivity;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;
import com.pribelio.moviemaker.views.adapters.PhotoAdapter;
import com.pribelio.moviemaker.views.adapters.VideoAdapter;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * Instagram media picker. It shows a login view until the presenter cache is ready, then shows
 * photos in photo mode (span 3) or videos in video mode (span 4).
 */
public class InstagramFragment extends MediaSelectFragment implements BaseItemAdapter.ItemClickListener,
        DualListListener {
    //Media type key
    private int mediaKey;

    private PhotoPresenter instagramPresenter;

    @BindView(R.id.button_login_instagram)
    Button btnLoginInstagram;

    @BindView(R.id.instagram_rootview)
    View mInstagramRootView;

    @BindView(R.id.recycler_media)
    RecyclerView mRecyclerView;

    @BindView(R.id.view_loading)
    View mViewLoading;

    @BindView(R.id.view_empty_media)
    View mViewEmpty;

    @BindView(R.id.view_no_network)
    View mViewNoNetwork;

    @BindView(R.id.textview_no_network)
    TextView mTextViewNoNetwork;

    @BindView(R.id.textview_empty_entry)
    TextView mTextViewEmptyEntry;

    @BindView(R.id.rootview)
    View mRootView;


    /**
     * Guards against starting a second video download while one is running. It is cleared on both
     * success and error.
     */
    private boolean downloading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mediaKey = getArguments().getInt("MEDIA_KEY");
            actionType = getArguments().getInt("ACTION_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_instagram, container, false);
        ButterKnife.bind(this, root);

        setupPresenter();
        setupViews();

        return root;
    }

    private void setupViews() {
        mInstagramRootView.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.GONE);
        mViewEmpty.setVisibility(View.GONE);
        mViewNoNetwork.setVisibility(View.GONE);

        //prepare the recycler view
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new GridLayoutManager(MainApplication.getInstance(),
                3));

        //set photo adapter
        photoAdapter = new PhotoAdapter(MainApplication.getInstance(), photos);
        photoAdapter.setOnItemClickListener(this);
        //also maintain a media source adapter
        videoAdapter = new VideoAdapter(MainApplication.getInstance(), videos);
        videoAdapter.setOnItemClickListener(this);

        // With a ready cache the login step is skipped and loading starts straight away.
        if (instagramPresenter.isCacheReady()) {
            //If the cache is ready, then we can hide the login button and show the recyclerview
            mInstagramRootView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            loadMedia();
        } else {
            //The cache was not ready, show the log-in view
            mInstagramRootView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Initializes the presenter that loads the Instagram media.
     */
    private void setupPresenter() {
        instagramPresenter = new PhotoPresenter(new FacebookRepository(new InstagramDataSource()));
        instagramPresenter.attachView(this);
    }

    /**
     * Starts a data load on the media cache based on the set
     * media key parameter.
     */
    private void loadMedia() {
        if (!NetworkUtils.isNetworkConnected()) {
            showOnly(mViewNoNetwork);
            //Show a relevant error indicator
            showNetworkError();
        } else {
            //show loading
            mViewLoading.setVisibility(View.VISIBLE);
            //Reload the photos unless the media key is 100
            if (mediaKey != 100)
                instagramPresenter.reloadPhotos();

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
    public void onStop() {
        super.onStop();
        // Unregistering here and registering in onStart() keeps presenter callbacks paired with the
        // fragment lifecycle.
        instagramPresenter.unregister();
    }

    @Override
    public void onStart() {
        super.onStart();
        instagramPresenter.register();
    }

    /**
     * OnClick event handler for {@link PhotoAdapter} and {@link VideoAdapter} items.
     * Dispatches this call to the matching method for the adapter.
     *
     * @param adapter  the adapter notifying this click event
     * @param item     the clicked item
     * @param position position of the clicked item
     */
    @Override
    public void onItemClick(RecyclerView.Adapter adapter, Object item, int position) {
        if (adapter == photoAdapter) {
            onPhotoClicked(item);
        } else if (adapter == videoAdapter) {
            onVideoClicked(item);
        }
    }

    private void onVideoClicked(Object item) {
        if (!downloading) {
            MediaSource source = ((MediaSource) item);
            String url = source.getPath();
            Logger.logInfo("Instagram video click: " + source.getPath());
            mViewLoading.setVisibility(View.VISIBLE);
            downloading = true;
            //Start the download
            RxDownloader.getInstance(getActivity()).download(url, "instagram.mp4").subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    //Error in download, Show the message
                    Logger.logInfo("Download failed");
                    mViewLoading.setVisibility(View.GONE);
                    // Clearing the flag here is what lets the user retry after a failed download.
                    downloading = false;
                }

                @Override
                public void onNext(Object value) {
                    onDownloadComplete((String) value);

                }

                public void onDownloadComplete(String fileURI) {
                    //Close the loading indicator
                    mViewLoading.setVisibility(View.GONE);
                    downloading = false;

                    Logger.logInfo("Download completed in " + fileURI);
                    //Initialize values
                    String LOCAL_URI_MARKER = "file://";
                    fileURI = fileURI.substring(LOCAL_URI_MARKER.length()); //remove file and ://

                    //Now we have local media
                    source.setPath(fileURI);
                    //open the downloaded video
                    openMediaItem(source);

                }
            });
        }
    }

    /**
     * Callback for photo clicks; photo clicks are not handled.
     *
     * @param item the clicked photo
     */
    private void onPhotoClicked(Object item) {
    }


    /**
     * Switches the list to @param newSpanSize with a slide animation.
     *
     * @param newSpanSize the new span count
     */
    private void setViewMode(final int newSpanSize) {
        //set mode
        spanCount = newSpanSize;

        //show only the list
        mViewNoNetwork.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mViewEmpty.setVisibility(View.GONE);

        animateSlideTransition(mRecyclerView);

        //transit to the new size
        switch (spanCount) {
            case 3:
                mRecyclerView.setLayoutManager(new GridLayoutManager(MainApplication.getInstance(),
                        spanCount));
                mRecyclerView.setAdapter(photoAdapter);
                photoAdapter.notifyDataSetChanged();
                break;
            case 4:
                // Video mode records spanCount 4 but still lays the grid out in 3 columns.
                mRecyclerView.setLayoutManager(new GridLayoutManager(MainApplication.getInstance(),
                        3));
                mRecyclerView.setAdapter(videoAdapter);
                videoAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Called with the loaded photo items; switches the list to the photo mode.
     *
     * @param items the loaded items
     */
    @Override
    public void onEffectsChanged(ArrayList<Caption> items) {
        // An empty result keeps the previous items and shows only the empty view.
        if (items.size() == 0)
            showOnly(mViewEmpty);
        else {
            //Clear
            photos.clear();
            //Add
            photos.addAll(items);
            //Animate transition
            setViewMode(3);
        }
    }

    @Override
    public void onMediaSet(ArrayList<MediaSource> items) {
        if (items.size() == 0)
            showOnly(mViewEmpty);
        else {
            //Clear
            videos.clear();
            //Add
            videos.addAll(items);
            //Animate transition
            setViewMode(4);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.button_login_instagram)
    public void onInstagramLogin() {
        //Open a new activity for login
        startActivityForResult(new Intent(getActivity(), InstagramAuthActivity.class), 100);
    }


    /**
     * Hides all other views and shows only the {@link View} passed
     * into this method.
     *
     * @param viewToShow the view to show
     */
    private void showOnly(View viewToShow) {
        mViewNoNetwork.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mViewEmpty.setVisibility(View.GONE);
        viewToShow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // A cancelled login or a missing intent leaves the login view showing.
            if (resultCode == Activity.RESULT_OK && data != null) {
                Logger.logInfo("Got instagram token");
                //Extract the access token
                String accessToken = data.getStringExtra("INSTAGRAM_EXTRA_ACCESS_TOKEN");
                //Save pref
                PrefUtils.saveString("INSTAGRAM_ACCESS_TOKEN_KEY", accessToken);
                //Set the access token to instagram manager
                InstagramManager.getInstance().setAccessToken(accessToken);
                //Hide the login view and show the recyclerview
                mInstagramRootView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                loadMedia();
            }
        }
    }


    /**
     * The snackbar stays up until dismissed. Its action runs loadMedia again, which shows another
     * snackbar if the device is still offline.
     */
    private void showNetworkError() {
        // Create the Snackbar
        Snackbar snackbar = Snackbar.make(mRootView,
                getString(R.string.all_network_unavailable), Snackbar.LENGTH_INDEFINITE);
        // Set an action on it, and a handler
        snackbar.setAction("GO ONLINE", view -> {
            loadMedia();
        });
        snackbar.show();
    }

}
