/*
 * Feeds a DualListListener from two EventBus events, both delivered on the main thread. A
 * MediaList updates the view through onEffectsChanged, and a FeedLoadedEvent through onMediaSet.
 * attachView stores the view and registers; register and unregister pause or resume delivery
 * without touching the view. isCacheReady asks InstagramManager whether it holds an access token.
 */
package com.pribelio.moviemaker.presenter;

import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.repository.FacebookRepository;
import com.pribelio.moviemaker.instagram.FeedLoadedEvent;
import com.pribelio.moviemaker.instagram.InstagramManager;
import com.pribelio.moviemaker.instagram.MediaList;
import com.pribelio.moviemaker.views.DualListListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoPresenter {
    private DualListListener view;
    private FacebookRepository repository;
    private EventBus eventBus = EventBus.getDefault();

    public PhotoPresenter(FacebookRepository repository) {
        this.repository = repository;
    }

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

    public void attachView(DualListListener view) {
        this.view = view;
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void reloadPhotos() {
        // Only calls getSources. The view is updated solely through the two events handled below.
        repository.getSources();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MediaList list) {
        // getItems is dereferenced for the log line, so a MediaList with null items throws before
        // reaching the view.
        Logger.logInfo("Recv photo event with size " + list.getItems().size());
        view.onEffectsChanged(list.getItems());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedLoadedEvent event) {
        view.onMediaSet(event.getItems());
    }

    /**
     * The answer comes from InstagramManager's access token alone; nothing stored in this
     * presenter is checked.
     */
    public boolean isCacheReady() {
        return InstagramManager.getInstance().hasAccessToken();
    }
}
