package com.renrevex.lftvideoviewplayer.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimaUtil {

    /**
     * Fades the top and bottom overlays in or out. Hidden ones go GONE through the handler once the
     * fade has run, so they stay visible while fading.
     */
    public static void showTopBottom(final View top, final View bottom, boolean show, Context context,
            Handler handler) {
        Animation anim = AnimationUtils.loadAnimation(context,
                show ? android.R.anim.fade_in : android.R.anim.fade_out);
        if (show) {
            top.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.VISIBLE);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    top.setVisibility(View.GONE);
                    bottom.setVisibility(View.GONE);
                }
            }, anim.getDuration());
        }
        top.startAnimation(anim);
        bottom.startAnimation(anim);
    }
}
