/*
 * Container exposing a list of model Caption items through a getter.
 */
package com.pribelio.moviemaker.instagram;

import java.util.ArrayList;

public class MediaList {
    private ArrayList<com.pribelio.moviemaker.model.Caption> items;

    public ArrayList<com.pribelio.moviemaker.model.Caption> getItems() {
        return items;
    }
}
