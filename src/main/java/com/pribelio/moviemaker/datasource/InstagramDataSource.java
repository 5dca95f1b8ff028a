package com.pribelio.moviemaker.datasource;

import com.pribelio.moviemaker.instagram.InstagramManager;
import com.pribelio.moviemaker.model.MediaSource;

import java.util.ArrayList;

import rx.Observable;

/**
 * The user's recent Instagram videos. Asking for them starts InstagramManager's fetch at once; the
 * feed arrives on the event bus as a FeedLoadedEvent, so the returned observable is empty.
 */
public class InstagramDataSource extends MediaDataSource {

    @Override
    public Observable<ArrayList<MediaSource>> getSources(String path) {
        InstagramManager.getInstance().fetchRecentMedia();
        return Observable.empty();
    }
}
