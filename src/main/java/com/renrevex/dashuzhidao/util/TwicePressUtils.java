package com.renrevex.dashuzhidao.util;

import android.os.SystemClock;

import com.renrevex.dashuzhidao.view.ToastMgr;

/**
 * 连按两次返回键才退出
 */
public class TwicePressUtils {
    /**
     * The second press must come within this many milliseconds of the first.
     */
    private static final long INTERVAL = 2000;
    private static long sLastPressTime = 0;

    /**
     * @return true for a second press within INTERVAL; otherwise remembers this press, asks for
     * another and returns false
     */
    public static boolean isTwicePress() {
        long now = SystemClock.elapsedRealtime();
        if (sLastPressTime != 0 && now - sLastPressTime < INTERVAL) {
            sLastPressTime = 0;
            return true;
        }
        sLastPressTime = now;
        ToastMgr.builder.show("再按一次退出");
        return false;
    }
}
