package com.pribelio.moviemaker.model;

/**
 * A main menu entry: its title and icon resource ids. Selected is always false, because nothing
 * here sets it.
 */
public class Selection {
    private int titleResId, iconResId;
    private boolean selected;

    public Selection(int titleResId, int iconResId) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.selected = false;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public boolean isSelected() {
        return selected;
    }
}
