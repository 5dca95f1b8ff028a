package com.pribelio.moviemaker.model.scan;

/**
 * Counts the scan notices it handles.
 */
public class ScanCounter extends Counter {
    public void handle() {
        count++;
    }
}
