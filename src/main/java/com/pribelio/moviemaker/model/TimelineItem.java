package com.pribelio.moviemaker.model;

import com.pribelio.moviemaker.shader.BaseFilter;
import com.pribelio.moviemaker.util.ResourceUtils;

/**
 * An effect placed on a track. The stored time is exposed only as a formatted label.
 */
public class TimelineItem {
    private int startTime;
    private int trackIndex;
    private int time;
    private BaseFilter effect;

    public TimelineItem(int startTime, int time, int trackIndex, BaseFilter effect) {
        this.startTime = startTime;
        this.time = time;
        this.trackIndex = trackIndex;
        this.effect = effect;
    }

    public int getStartTime() {
        return startTime;
    }

    /**
     * Formatting of the raw time is left to ResourceUtils.getString.
     */
    public String getTimeLabel(){
        return ResourceUtils.getString(time);
    }

    public BaseFilter getEffect(){
        return effect;
    }

}
