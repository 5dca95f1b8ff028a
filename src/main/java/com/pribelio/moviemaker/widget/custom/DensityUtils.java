/*
 * Converts dp values to whole pixels, rounding up, using the display density read once when the
 * class first loads.
 */
package com.pribelio.moviemaker.widget.custom;

import com.pribelio.moviemaker.common.MainApplication;

public class DensityUtils {
    public static float density = 1;

    static {
        density = MainApplication.getInstance().getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        if (dp == 0)
            return 0;
        return (int) Math.ceil(density * dp);
    }
}
