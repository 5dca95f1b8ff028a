package com.pribelio.moviemaker.presenter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pribelio.moviemaker.model.MusicTrack;
import com.pribelio.moviemaker.repository.MediaRepository;
import com.pribelio.moviemaker.views.ItemListListener;

import java.util.ArrayList;

/**
 * Loads music tracks from the repository and passes them to an ItemListListener.
 */
public class ListPresenter {

    private ItemListListener view;
    private MediaRepository repository;

    public ListPresenter(MediaRepository repository) {
        this.repository = repository;
    }

    public void attachView(ItemListListener view) {
        this.view = view;
    }

    /**
     * Only a successful load reaches the view. A failure just prints its stack trace, and the view
     * gets nothing.
     */
    public void loadList() {
        repository.getTracks()
                .b(rx.f.a_2.a())
                .a(rx.a.b.a_2.a())
                .b(new rx.i<ArrayList<MusicTrack>>() {
                    @Override
                    public void a_(ArrayList<MusicTrack> tracks) {
                        handleTracks(tracks);
                    }

                    @Override
                    public void x_() {

                    }

                    @Override
                    public void a(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                });
    }

    void handleTracks(ArrayList<MusicTrack> items) {
        view.onItemsSelected(items);
    }
}
