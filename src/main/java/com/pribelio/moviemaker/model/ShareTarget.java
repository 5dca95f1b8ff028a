package com.pribelio.moviemaker.model;

/**
 * One cell of the share grid: icon, label and the package of the app that takes the share (null
 * for any app).
 */
public class ShareTarget {
    private int iconResId;
    private int titleResId;
    private String packageName;

    public ShareTarget(int iconResId, int titleResId, String packageName) {
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        this.packageName = packageName;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public String getPackageName() {
        return packageName;
    }
}
