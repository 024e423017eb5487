/*
 * Stand-in for AnimDownloadProgressButton (com.xiaochen.progressroundbutton), written for this app
 * with only the members it calls.
 */
package com.xiaochen.progressroundbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A button-like text view with a state (0 normal, 1 downloading, 2 done) and, while
 * downloading, a bar behind its text filled to the progress (0-100).
 */
public class AnimDownloadProgressButton extends TextView {

    private static final int DOWNLOADING = 1;

    private final Paint mPaint = new Paint();
    private int mState;
    private float mProgress;

    public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        invalidate();
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mState == DOWNLOADING) {
            // The bar is the text colour at a quarter opacity.
            mPaint.setColor(getCurrentTextColor() & 0x00FFFFFF | 0x40000000);
            canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
        }
        super.onDraw(canvas);
    }
}
