/*
 * Reports the display's width and height in pixels from the context's resources, widened to float.
 */
package com.renrevex.lftvideoviewplayer.util;

import android.content.Context;

public class DensityUtil {

    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
