/*
 * Connects a SelectionListener view to the FolderManager singleton and to a FacebookRepository.
 * loadFolders hands the view to FolderManager, which notifies it once a login exists. scanFolder
 * scans the repository at a path and delivers the MediaSource list through handleSources. The scan
 * runs on the io scheduler and is observed on the main thread, so the view is called on the main
 * thread for both results and errors. attachView must come first, since these calls pass or
 * dereference the view.
 */
package com.pribelio.moviemaker.presenter;

import com.pribelio.moviemaker.model.MediaSource;
import com.pribelio.moviemaker.repository.FacebookRepository;
import com.pribelio.moviemaker.util.FolderManager;
import com.pribelio.moviemaker.views.SelectionListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class FolderPresenter {
    private SelectionListener view;
    private FacebookRepository repository;
    private EventBus eventBus = EventBus.getDefault();

    public FolderPresenter(FacebookRepository repository) {
        this.repository = repository;
    }

    public void attachView(SelectionListener view) {
        this.view = view;
    }

    public void loadFolders() {
        FolderManager.getInstance().notifyWhenLoggedIn(view);
    }

    /**
     * The path is set before getSources is called. Each call subscribes anew, and every list the
     * observable emits is passed to the view.
     */
    public void scanFolder(String path) {
        repository.setPath(path);
        repository.getSources()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<ArrayList<MediaSource>>() {
                    @Override
                    public void onNext(ArrayList<MediaSource> mediaSources) {
                        handleSources(mediaSources);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed scan reaches the view as an empty result.
                        handleSources(new ArrayList<MediaSource>());
                    }
                });
    }

    /**
     * Both the success and the error path end here, so the view receives one callback per emitted
     * list or failure.
     */
    void handleSources(ArrayList<MediaSource> sources) {
        view.onMediaChosen(sources);
    }

    public boolean isLoggedIn() {
        return FolderManager.getInstance().isLoggedIn();
    }

    /**
     * After a login is started: the view hears of the session once the login result gives one.
     */
    public void handleLogin() {
        loadFolders();
    }

    /**
     * True while FolderManager waits for a login to finish; it does not track scans started by
     * scanFolder.
     */
    public boolean isScanning() {
        return FolderManager.getInstance().isWaitingForLogin();
    }
}
