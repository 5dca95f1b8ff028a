/*
 * Records a scan state (START, TRACKING or STOP) together with the path passed in with it.
 */
package com.pribelio.moviemaker.model.scan;

public class ScanEvent {
    public enum ScanState {
        START,
        TRACKING,
        STOP
    }

    ScanState state;
    String path;

    public ScanEvent(ScanState state, String path){
        this.state = state;
        this.path = path;
    }
}
