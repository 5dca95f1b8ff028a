package com.pribelio.moviemaker.presenter;

import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.model.MediaItem;
import com.pribelio.moviemaker.model.scan.MediaItemRef;
import com.pribelio.moviemaker.model.scan.ScanRequest;
import com.pribelio.moviemaker.repository.AlbumRepository;
import com.pribelio.moviemaker.views.ItemsListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * Connects the media repository's item list and bus scan requests to an ItemsListener. Both
 * results reach the view, so a view must be attached before either arrives.
 */
public class ScanPresenter {
    private ItemsListener view;
    private AlbumRepository repository;
    private EventBus eventBus = EventBus.getDefault();

    public ScanPresenter(AlbumRepository repository) {
        this.repository = repository;
    }

    /**
     * Guarded so calling it again, or after attachView, does not register this object twice.
     */
    public void register() {
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void unregister() {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * Also registers on the bus, so a separate register() call is not needed once a view is
     * attached.
     */
    public void attachView(ItemsListener view) {
        this.view = view;
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * The loaded list reaches the view through handleItems; a failed load reaches it as an empty
     * list. Completion produces no callback to the view.
     */
    public void loadItems() {
        repository.getItems()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber<ArrayList<MediaItem>>() {
            @Override
            public void onNext(ArrayList<MediaItem> mediaItems) {
                handleItems(mediaItems);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                handleItems(new ArrayList<MediaItem>());
            }
        });
    }

    void handleItems(ArrayList<MediaItem> mediaItems) {
        view.onItemsChosen(mediaItems);
    }

    public void postItem(MediaItem item) {
        EventBus.getDefault().post(new MediaItemRef(item));
    }

    /**
     * Runs on the main thread, so the view can be touched directly. It uses whatever view was last
     * attached. A request posted while the screen was stopped is kept sticky and handled, once,
     * after the screen has started again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
    public void onEvent(ScanRequest event) {
        eventBus.removeStickyEvent(event);
        Logger.logInfo("Receive scan event");
        view.onSegmentChosen(event);
    }
}
