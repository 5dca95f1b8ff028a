package com.pribelio.moviemaker.repository;

import com.pribelio.moviemaker.datasource.MediaDataSource;
import com.pribelio.moviemaker.model.MediaItem;

import java.util.ArrayList;

import rx.Observable;

/**
 * The device's video albums, as the data source finds them.
 */
public class MediaRepository2 {
    private MediaDataSource dataSource;

    public MediaRepository2(MediaDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public Observable<ArrayList<MediaItem>> getItems() {
        return dataSource.getItems();
    }
}
