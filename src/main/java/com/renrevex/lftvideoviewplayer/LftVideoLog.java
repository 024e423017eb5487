/*
 * Wraps android.util.Log debug output behind a static DEBUG switch, using the fixed TAG unless a
 * non-null tag is passed.
 */
package com.renrevex.lftvideoviewplayer;

import android.util.Log;

/**
 * @desc log封装
 */
public class LftVideoLog {
    private static final String TAG = "LtfVideoLog";
    private static boolean DEBUG = true;
    
    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }
    
    public static void d(String msg, String tag) {
        if (DEBUG) {
            if (tag != null) {
                Log.d(tag, msg);
            } else {
                d(msg);
            }
        }
    }
}
