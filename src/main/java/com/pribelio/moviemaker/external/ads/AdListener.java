/*
 * Callback interface with one method that is handed a message string.
 */
package com.pribelio.moviemaker.external.ads;

public interface AdListener {
    void onAdMessage(String name);
}
