/*
 * Holds a scan mode and an optional folder; the mode-only constructor leaves folder null, so
 * getFolder returns null for such requests.
 */
package com.pribelio.moviemaker.model.scan;

public class ScanRequest {
    ScanMode mode;
    String folder;
    public enum ScanMode{
        SCAN_ALL,
        SCAN_FOLDER
    }

    public ScanRequest(ScanMode mode, String folder){
        this.mode = mode;
        this.folder = folder;
    }

    public ScanRequest(ScanMode mode){
        this.mode = mode;
    }

    public ScanMode getMode() {
        return mode;
    }

    public String getFolder() {
        return folder;
    }
}
