package com.github.mikephil.charting.utils;

import android.content.res.Resources;

/**
 * Stand-in for MPAndroidChart's Utils: dp to pixel conversion with the system display metrics.
 */
public abstract class Utils {
    public static float convertDpToPixel(float dp) {
        // Needs no Utils.init, whereas MPAndroidChart returns dp unchanged until init supplies
        // display metrics.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
