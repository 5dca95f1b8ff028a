/*
 * Unwraps each MediaItemRef posted on the EventBus and passes its MediaItem to the attached
 * LayerListener on the main thread. ScanPresenter.postItem and ThumbnailPresenter post such refs.
 */
package com.pribelio.moviemaker.presenter;

import com.pribelio.moviemaker.model.scan.MediaItemRef;
import com.pribelio.moviemaker.views.LayerListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectionPresenter {
    private LayerListener view;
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

    public void attachView(LayerListener view) {
        this.view = view;
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MediaItemRef ref) {
        // There is no null check on the view, so a ref posted between register() and attachView
        // would throw.
        view.onLayerSelected(ref.getItem());
    }
}
