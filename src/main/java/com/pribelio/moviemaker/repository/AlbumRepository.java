package com.pribelio.moviemaker.repository;

import com.pribelio.moviemaker.datasource.MediaDataSource;
import com.pribelio.moviemaker.model.MediaItem;

import java.util.ArrayList;

import rx.Observable;

/**
 * The device's video albums, as the data source finds them.
 */
public class AlbumRepository {
    private MediaDataSource dataSource;

    public AlbumRepository(MediaDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public Observable<ArrayList<MediaItem>> getItems() {
        return dataSource.getItems();
    }
}
