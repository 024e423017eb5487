/*
 * Stand-in for ImmersionBar (2.x API), written for this app with only the members it calls.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

/**
 * Collects bar colours for one activity; init() applies them to its window.
 */
public class ImmersionBar {

    private final Activity mActivity;
    private int mNavigationBarColor = Color.BLACK;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** @param navigationBarColor a colour resource id */
    public ImmersionBar navigationBarColor(int navigationBarColor) {
        mNavigationBarColor = ContextCompat.getColor(mActivity, navigationBarColor);
        return this;
    }

    public void init() {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mActivity.getWindow().setNavigationBarColor(mNavigationBarColor);
    }
}
