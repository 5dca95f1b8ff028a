/*
 * Turns the OverlayManager singleton's add and remove callbacks into progress start and end calls
 * on a ProgressListener. registerManager installs this presenter as OverlayManager's listener.
 * attachView stores the view and also registers for EventBus events.
 */
package com.pribelio.moviemaker.presenter;

import com.pribelio.moviemaker.controller.OverlayManager;
import com.pribelio.moviemaker.model.scan.ScanEvent;
import com.pribelio.moviemaker.views.ProgressListener;
import com.pribelio.moviemaker.widget.overlay.Overlay;
import com.pribelio.moviemaker.widget.sticker.ClipItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimelinePresenter implements OverlayManager.OverlayListener {
    private ProgressListener view;
    private EventBus eventBus = EventBus.getDefault();

    public void registerManager() {
        OverlayManager.getInstance().setListener(this);
    }

    public void registerEventBus() {
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    public void unregisterEventBus() {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    public void attachView(ProgressListener view) {
        this.view = view;
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Receiving a ScanEvent leaves the view and presenter state untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanEvent event) {
    }

    @Override
    public void onOverlayAdded(Overlay overlay) {
        // Every overlay passed here must be a ClipItem; any other Overlay subtype makes the cast
        // throw ClassCastException.
        view.onProgressStart((ClipItem) overlay);
    }

    @Override
    public void onOverlayRemoved(Overlay overlay) {
        // Same cast rule as onOverlayAdded. The view must also be attached before OverlayManager
        // calls either method.
        view.onProgressEnd((ClipItem) overlay);
    }
}
