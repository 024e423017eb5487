/*
 * Adds two plain views to the activity's decor view, one pinned to the top with the platform's
 * status_bar_height and one to the bottom with its navigation_bar_height, and both start GONE. The
 * enable methods switch their visibility, and the colour and resource setters paint their
 * backgrounds. The status-bar setters act on the top view and the navigation-bar setters on the
 * bottom one.
 */
package com.an.zxing.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Paints a colour behind the translucent status and navigation bars (API 19-20): one view of
 * each bar's height at the top and at the bottom of the window's decor view, hidden until enabled.
 */
public class SystemBarTintManager {

    private View mStatusBarView;
    private View mNavBarView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarView = addBarView(activity, decor, "status_bar_height", Gravity.TOP);
        mNavBarView = addBarView(activity, decor, "navigation_bar_height", Gravity.BOTTOM);
    }

    private static View addBarView(Activity activity, ViewGroup decor, String heightName, int gravity) {
        Resources res = activity.getResources();
        // Looks up the platform's own dimension by name; getIdentifier returns 0 when the name is
        // not found, so the view then gets a height of 0 instead of failing.
        int id = res.getIdentifier(heightName, "dimen", "android");
        View view = new View(activity);
        view.setVisibility(View.GONE);
        // The FrameLayout params carry the gravity that places the view at the top or bottom of
        // the decor view, and the view spans the full width.
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                id > 0 ? res.getDimensionPixelSize(id) : 0, gravity));
        return view;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        mNavBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Status bar colour.
     */
    public void setTintColor(int color) {
        mStatusBarView.setBackgroundColor(color);
    }

    public void setTintResource(int res) {
        mStatusBarView.setBackgroundResource(res);
    }

    public void setNavigationBarTintColor(int color) {
        mNavBarView.setBackgroundColor(color);
    }

    public void setNavigationBarTintResource(int res) {
        mNavBarView.setBackgroundResource(res);
    }
}
