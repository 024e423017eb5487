/*
 * Gives the player's screens a short-toast helper; DXHVideoActivity uses it to report a missing
 * URL.
 */
package com.renrevex.lftvideoviewplayer;

import android.app.Activity;
import android.widget.Toast;

/**
 * Base of the player's screens.
 */
public class LftViewViewBaseActivity extends Activity {

    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
