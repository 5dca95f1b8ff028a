/*
 * Loads the MediaSource list for one MediaItem and gives it to the MediaListener. It then
 * announces the item by posting a MediaItemRef, which SelectionPresenter turns into a layer
 * selection. The load runs on the io scheduler and is observed on the main thread. The item
 * parameter is final so the anonymous subscriber can carry it to handleThumbnails.
 */
package com.pribelio.moviemaker.presenter;

import com.pribelio.moviemaker.model.MediaItem;
import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.model.scan.MediaItemRef;
import com.pribelio.moviemaker.repository.FacebookRepository;
import com.pribelio.moviemaker.views.MediaListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class ThumbnailPresenter {
    private FacebookRepository repository;
    private MediaListener view;
    EventBus eventBus = EventBus.getDefault();

    public ThumbnailPresenter(FacebookRepository repository) {
        this.repository = repository;
    }

    public void attachView(MediaListener view) {
        this.view = view;
    }

    public void loadThumbnail(final MediaItem item) {
        // The item's title serves as the repository path for this lookup.
        repository.setPath(item.getTitle());
        repository.getSources()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<ArrayList<MediaSource>>() {
                    @Override
                    public void onNext(ArrayList<MediaSource> mediaSources) {
                        handleThumbnails(mediaSources, item);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load reaches the view as an empty list.
                        handleThumbnails(new ArrayList<MediaSource>(), item);
                    }
                });
    }

    /**
     * Both success and failure end here, so each emitted list or error yields one view update and
     * one post.
     */
    void handleThumbnails(ArrayList<MediaSource> sources, MediaItem item) {
        view.onMediaListChanged(sources);
        // Posted after the view update, even for the empty list of a failed load, so subscribers
        // hear of the item either way.
        EventBus.getDefault().post(new MediaItemRef(item));
    }
}
