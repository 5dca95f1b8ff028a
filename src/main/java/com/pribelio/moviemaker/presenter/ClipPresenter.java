/*
 * Forwards each MusicTrack posted on the default EventBus to the attached SingleItemListener, on
 * the main thread. attachView both stores the view and registers, so register and unregister only
 * pause or resume delivery. The isRegistered checks make repeated calls harmless.
 */
package com.pribelio.moviemaker.presenter;

import com.pribelio.moviemaker.model.MusicTrack;
import com.pribelio.moviemaker.views.SingleItemListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClipPresenter {
    private SingleItemListener view;
    private EventBus eventBus = EventBus.getDefault();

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

    public void attachView(SingleItemListener view) {
        this.view = view;
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicTrack track) {
        // The view is used without a null check, so a track posted after register() but before
        // attachView would throw.
        view.onItemSelected(track);
    }
}
