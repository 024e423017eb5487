package com.renrevex.lftvideoviewplayer.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

/**
 * The player view: a VideoView (MediaPlayer on a SurfaceView) centred in this frame, a loading
 * spinner over it, and the controller's top, center and bottom overlays.
 */
public class LftVideoViewer extends FrameLayout {

    public VideoView mVideoView;
    public View mProgress;

    private boolean mIsFull = false;
    /**
     * The height from the layout, restored when full screen ends.
     */
    private int mNormalHeight;

    public LftVideoViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        // VideoView keeps the video's aspect ratio inside the space it is given.
        addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void addTopView(View view) {
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void addCenterView(View view) {
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void addBottomView(View view) {
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void loadUrl(String url) {
        mVideoView.setVideoURI(Uri.parse(url));
    }

    /**
     * Loads and moves to position (ms) once prepared; a negative position starts from the beginning.
     */
    public void loadUrl(String url, int position) {
        loadUrl(url);
        if (position > 0) {
            mVideoView.seekTo(position);
        }
    }

    public void start() {
        mVideoView.start();
    }

    /**
     * Switches between the layout's height and the whole window without the status bar.
     */
    public void fullToggle() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (!mIsFull) {
            mNormalHeight = lp.height;
        }
        mIsFull = !mIsFull;
        lp.height = mIsFull ? ViewGroup.LayoutParams.MATCH_PARENT : mNormalHeight;
        setLayoutParams(lp);
        if (mIsFull) {
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Full screen for good: the controller hides its toggle button before calling this.
     */
    public void setFull() {
        if (!mIsFull) {
            fullToggle();
        }
    }
}
