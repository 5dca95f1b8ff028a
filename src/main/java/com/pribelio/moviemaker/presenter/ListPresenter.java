/*
 * Loads the MusicTrack list from a MediaRepository on the io scheduler and hands each emitted list
 * to the attached ItemListListener on the main thread. attachView must be called before loadList.
 */
package com.pribelio.moviemaker.presenter;

import com.pribelio.moviemaker.model.MusicTrack;
import com.pribelio.moviemaker.repository.MediaRepository;
import com.pribelio.moviemaker.views.ItemListListener;

import java.util.ArrayList;

public class ListPresenter {

    private ItemListListener view;
    private MediaRepository repository;

    public ListPresenter(MediaRepository repository) {
        this.repository = repository;
    }

    public void attachView(ItemListListener view) {
        this.view = view;
    }

    public void loadList() {
        repository.getTracks()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<ArrayList<MusicTrack>>() {
                    @Override
                    public void onNext(ArrayList<MusicTrack> tracks) {
                        handleTracks(tracks);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load only prints the stack trace. The view receives no callback
                        // and keeps whatever it showed before.
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Called on the main thread because of observeOn, so the view can update its widgets directly.
     */
    void handleTracks(ArrayList<MusicTrack> items) {
        view.onItemsSelected(items);
    }
}
