/*
 * Records a media file's path and timestamp, and reads the file's duration through a
 * MediaMetadataRetriever bound to that path at construction.
 */
package com.pribelio.moviemaker.model;

import android.media.MediaMetadataRetriever;

import com.pribelio.moviemaker.common.Logger;
import com.pribelio.moviemaker.util.TimeFormatter;

public class MediaInfo {
    private long timestamp;
    private String path;
    private MediaMetadataRetriever retriever;

    public MediaInfo(long timestamp, String path) {
        Logger.logInfo("PATH: "+path);
        this.timestamp = timestamp;
        this.path = path;
        try{
            retriever = new MediaMetadataRetriever();
            // setDataSource throws for a path it can't open; the catch rethrows it, so the
            // constructor fails rather than returning a half-built object.
            retriever.setDataSource(this.path);
        }catch (Exception e){
            throw e;
        }
    }

    public MediaInfo(){
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPath() {
        return path;
    }

      /**
       * Needs the path constructor, since the no-argument one leaves retriever null; the duration
       * tag, in milliseconds, is parsed before formatting.
       */
      public String getDurationText(){
        return  TimeFormatter.formatDuration(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
    }
}
