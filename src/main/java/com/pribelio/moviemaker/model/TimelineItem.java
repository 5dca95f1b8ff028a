package com.pribelio.moviemaker.model;

import com.pribelio.moviemaker.shader.BaseFilter;
import com.pribelio.moviemaker.util.ResourceUtils;

/**
 * An entry of the effect list: its thumbnail and name resource ids, its index and its filter.
 */
public class TimelineItem {
    private int iconResId;
    private int index;
    private int nameResId;
    private BaseFilter effect;

    public TimelineItem(int iconResId, int nameResId, int index, BaseFilter effect) {
        this.iconResId = iconResId;
        this.nameResId = nameResId;
        this.index = index;
        this.effect = effect;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * The name's text is read through ResourceUtils.getString.
     */
    public String getName(){
        return ResourceUtils.getString(nameResId);
    }

    public BaseFilter getEffect(){
        return effect;
    }

}
