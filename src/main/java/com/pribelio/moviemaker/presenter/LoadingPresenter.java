/*
 * Relays tool selection and panel visibility callbacks from the ToolManager singleton to an
 * EditorView. It also runs each ScanCounter posted on the EventBus on the main thread.
 * registerListener installs this presenter as ToolManager's listener, and attachView stores the
 * view and registers for events. Both are needed for all callbacks to flow.
 */
package com.pribelio.moviemaker.presenter;

import com.pribelio.moviemaker.controller.ToolManager;
import com.pribelio.moviemaker.model.Placement;
import com.pribelio.moviemaker.model.scan.ScanCounter;
import com.pribelio.moviemaker.views.EditorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadingPresenter implements ToolManager.ToolListener {
    private EditorView view;

    private EventBus eventBus = EventBus.getDefault();

    public void registerListener() {
        ToolManager.getInstance().setListener(this);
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

    public void attachView(EditorView view) {
        this.view = view;
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanCounter counter) {
        // Needs no view, so the counter is handled even when only registerEventBus was called.
        counter.handle();
    }

    @Override
    public void onToolSelected(Placement placement) {
        // The view is used without a null check, so ToolManager callbacks must not arrive before
        // attachView.
        view.showTool(placement);
    }

    @Override
    public void onPanelVisibilityChanged(boolean visible) {
        view.setOkVisible(visible);
    }
}
