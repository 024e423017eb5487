package com.renrevex.lftvideoviewplayer.controller;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness of one window, 0..255.
 */
public class LightnessController {

    /**
     * The window's own brightness when one is set, else the system's.
     */
    public static int getLightness(Activity act) {
        float brightness = act.getWindow().getAttributes().screenBrightness;
        if (brightness >= 0) {
            return (int) (brightness * 255);
        }
        return Settings.System.getInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /**
     * Sets only this window's brightness, so it ends with the window.
     */
    public static void setLightness(Activity act, int value) {
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.screenBrightness = value / 255f;
        act.getWindow().setAttributes(lp);
    }
}
