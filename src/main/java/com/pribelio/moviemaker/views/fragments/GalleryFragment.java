package com.pribelio.moviemaker.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.datasource.MediaDataSource;
import com.pribelio.moviemaker.model.MediaItem;
import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.presenter.ThumbnailPresenter;
import com.pribelio.moviemaker.repository.FacebookRepository;
import com.pribelio.moviemaker.views.MediaListener;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;
import com.pribelio.moviemaker.views.adapters.VideoAdapter;

import java.util.ArrayList;

/**
 * Grid of local media loaded through ThumbnailPresenter. Items are loaded only if a filter was set
 * before the views were created.
 */
public class GalleryFragment extends MediaSelectFragment implements BaseItemAdapter.ItemClickListener,
        MediaListener {



    //Presenter to retrieve and filter media
    private ThumbnailPresenter mediaPresenter;

    //Filter to use in order to retrieve images
    private MediaItem mediaFilter;



    @BindView(R.id.recycler_media)
    RecyclerView mRecyclerView;

    @BindView(R.id.view_empty_media)
    View mEmptyView;

    @BindView(R.id.textview_empty_entry)
    TextView mTextViewEmptyEntry;

    @BindView(R.id.view_loading)
    View mViewLoading;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //read the view mode and action type from the arguments
        if (getArguments() != null) {
            // viewMode and actionType are inherited fields. A missing key leaves them at 0.
            viewMode = getArguments().getInt("MEDIA_KEY");
            actionType = getArguments().getInt("ACTION_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_gallery, container, false);
        ButterKnife.bind(this, root);
        //Set the presenter
        setupPresenter();
        //Set basic views and load thumbs if a filter is defined
        setupViews();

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

    private void setupViews() {
        mEmptyView.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.GONE);


        //prepare the recycler view
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //Set the adapter
        videoAdapter = new VideoAdapter(MainApplication.getInstance(), videos);
        videoAdapter.setOnItemClickListener(this);
        //Clear items
        videos.clear();

        //Load the thumbnails if a filter was set
        if (mediaFilter != null) mediaPresenter.loadThumbnail(mediaFilter);
    }


    private void setupPresenter() {
        mediaPresenter = new ThumbnailPresenter(new FacebookRepository(new MediaDataSource()));
        mediaPresenter.attachView(this);
    }

    /**
     * Callback function for media loading,
     *
     * @param items loaded media items
     */
    @Override
    public void onMediaListChanged(ArrayList<MediaSource> items) {
        // An empty result shows only the empty view and leaves the old items in the list.
        if (items.size() == 0)
            showOnly(mEmptyView);
        else {
            //Clear items
            videos.clear();
            //Add items
            videos.addAll(items);
            //Apply the animation and pass in the view mode
            setViewMode(4);
        }
    }


    @Override
    public void onItemClick(RecyclerView.Adapter adapter, Object item, int position) {
        // Items are opened only when the click comes from the media adapter.
        if (adapter == videoAdapter) {
            //Open the clicked media item
            openMediaItem((MediaSource) item);
        }

    }

    /**
     * Switches the list to @param newSpanSize with a slide animation.
     *
     * @param newSpanSize the new span count
     */
    private void setViewMode(int newSpanSize) {
        //set mode
        spanCount = newSpanSize;

        //show only the list
        showOnly(mRecyclerView);

        animateSlideTransition(mRecyclerView);

        //transit to the new size
        switch (spanCount) {
            case 4:
                mRecyclerView.setLayoutManager(new GridLayoutManager(MainApplication.getInstance(),
                        spanCount));
                mRecyclerView.setAdapter(videoAdapter);
                videoAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Hides all other views and shows only the {@link View} passed
     * into this method.
     *
     * @param viewToShow the view to show
     */
    private void showOnly(View viewToShow) {
        mViewLoading.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        // The view to show must be one of the three managed views, or the other two remain hidden
        // as well.
        viewToShow.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the filter used to load the media thumbnails.
     *
     * @param mediaFilter the filter to use
     */
    public void setMediaFilter(MediaItem mediaFilter) {
        this.mediaFilter = mediaFilter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
