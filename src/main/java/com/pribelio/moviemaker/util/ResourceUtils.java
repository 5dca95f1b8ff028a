/*
 * Static shortcuts that read strings, string arrays, colors and plurals from the application's
 * resources. It also offers a factory for a filled oval drawable in a given color.
 */
package com.pribelio.moviemaker.util;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.pribelio.moviemaker.common.MainApplication;

public class ResourceUtils {
    public static String getString(int resId) {
        return MainApplication.getInstance().getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return MainApplication.getInstance().getResources().getStringArray(resId);
    }

    public static int getColor(int id) {
        return MainApplication.getInstance().getResources().getColor(id);
    }

    /**
     * quantity selects the plural form, and value fills that form's single format argument.
     */
    public static String getQuantityString(int id, int quantity, int value) {
        return MainApplication.getInstance().getResources().getQuantityString(id, quantity, value);
    }

    public static ShapeDrawable createCircleDrawable(int color) {
        // The oval takes its size from the bounds it is later given; only the paint color is set
        // here.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(color);

        return shapeDrawable;
    }
}
