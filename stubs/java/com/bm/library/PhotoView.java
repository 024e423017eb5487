/*
 * Stand-in for PhotoView (com.bm.library), written for this app with only the members it calls.
 */
package com.bm.library;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView that, once enable() is called, zooms to twice its size around a double tap and
 * back on the next one.
 */
public class PhotoView extends ImageView {

    private static final float ZOOM = 2f;
    private boolean mEnabled;
    private final GestureDetector mDetector;

    public PhotoView(Context context) {
        super(context);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                boolean zoomIn = getScaleX() == 1f;
                setPivotX(e.getX());
                setPivotY(e.getY());
                setScaleX(zoomIn ? ZOOM : 1f);
                setScaleY(zoomIn ? ZOOM : 1f);
                return true;
            }
        });
    }

    /** Turns the double-tap zoom on. */
    public void enable() {
        mEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mEnabled ? mDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
