package com.pribelio.moviemaker.repository;

import com.pribelio.moviemaker.datasource.MediaDataSource;
import com.pribelio.moviemaker.model.MediaSource;

import java.util.ArrayList;

import rx.Observable;

/**
 * The videos under one path of a data source (an album of the device, or the user's Facebook or
 * Instagram videos). The path is read when getSources builds the request.
 */
public class FacebookRepository {
    private MediaDataSource dataSource;
    private String path;

    public FacebookRepository(MediaDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Observable<ArrayList<MediaSource>> getSources() {
        return dataSource.getSources(path);
    }
}
