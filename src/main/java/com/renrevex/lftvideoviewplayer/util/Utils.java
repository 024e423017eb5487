/*
 * Formats player times for the position label.
 */
package com.renrevex.lftvideoviewplayer.util;

import java.util.Locale;

public class Utils {

    /**
     * Position and duration in ms as "mm:ss/mm:ss", e.g. (65000, 600000) gives "01:05/10:00".
     */
    public static String formatVideoTime(int position, int duration) {
        return formatTime(position) + "/" + formatTime(duration);
    }

    private static String formatTime(int ms) {
        // Milliseconds are cut to whole seconds and minutes do not roll into hours: 3725000 ms
        // gives 62 min 5 s, so "62:05".
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
