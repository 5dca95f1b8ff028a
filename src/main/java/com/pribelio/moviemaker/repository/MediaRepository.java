/*
 * Wraps the blocking track query in a deferred Observable, so the media store is read only when
 * someone subscribes, on the subscriber's scheduler, and again for each subscription.
 */
package com.pribelio.moviemaker.repository;

import com.pribelio.moviemaker.model.MusicTrack;
import com.pribelio.moviemaker.service.MusicService;

import java.util.ArrayList;

import rx.Observable;

/**
 * The device's music tracks, read from the MusicService when subscribed.
 */
public class MediaRepository {
    private final MusicService service;

    public MediaRepository(MusicService service) {
        this.service = service;
    }

    public Observable<ArrayList<MusicTrack>> getTracks() {
        return Observable.fromCallable(service::getTracks);
    }
}
