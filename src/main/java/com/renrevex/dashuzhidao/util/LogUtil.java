package com.renrevex.dashuzhidao.util;

import android.util.Log;

/**
 * Log工具
 * 这个Android.util.Log 最多2000字节数长
 */
public class LogUtil {
    /**
     * Default tag used when no tag is given.
     */
    private static final String TAG = "OkHttpUtils";
    /**
     * 调试标志,true:开发者模式,false:发布模式
     */
    private static boolean DEBUG;

    /**
     * 调试信息输出,按照第一个参数TAG的Log级别DEBUG输出Log信息, 来输出msg信息 .
     *
     * @param tag 　Log的TAG
     * @param msg 　Log的信息
     */
    public static void d(String tag, String msg) {
        // A null msg is skipped here because showLog calls trim on it.
        if (DEBUG && msg != null) {
            showLog(tag, msg);
        }
    }

    /**
     * 按照第一个参数TAG的Log级别DEBUG输出Log信息, 来输出msg信息 .
     *
     * @param tag 　Log的TAG
     * @param msg 　Log的信息
     */
    public static void showLog(String tag, String msg) {
        // Logs the trimmed message in chunks of 2000 characters, e.g. 4500 logs as 2000, 2000,
        // 500. showLog ignores DEBUG.
        String trimed = msg.trim();
        int index = 0;
        int maxLength = 2000;
        String sub;
        while (index < trimed.length()) {
            if (trimed.length() <= index + maxLength) {
                sub = trimed.substring(index);
            } else {
                sub = trimed.substring(index, index + maxLength);
            }
            index += maxLength;
            // Each chunk is trimmed again, so whitespace at chunk edges is lost.
            Log.d(tag, sub.trim());
        }
    }

    /**
     * 按照默认TAG的Log级别DEBUG输出Log信息, 来输出msg信息 .
     *
     * @param msg 　Log的信息
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    /**
     * 错误打印
     *
     * @param tag tag
     * @param msg 　messageerror
     */
    public static void e(String tag, String msg) {
        // e and i log the message whole, without splitting.
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    /**
     * 错误打印
     *
     * @param msg messageerror
     */
    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * 按照默认TAG的Log级别INFO输出Log信息, 来输出msg信息 .
     *
     * @param msg 　Log的信息
     */
    public static void i(String msg) {
        i(TAG, msg);
    }

    /**
     * 按照指定TAG的Log级别INFO输出Log信息, 来输出msg信息 .
     *
     * @param tag 　Log的TAG
     * @param msg 　Log的信息
     */
    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }
}
