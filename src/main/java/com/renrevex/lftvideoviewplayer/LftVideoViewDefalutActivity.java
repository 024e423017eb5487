/*
 * Playback screen that reads a video URL and an optional title from its launching Intent, builds a
 * LftVideoViewerController over the layout's viewer, and forwards lifecycle events to it. A
 * missing Intent or an empty URL shows a toast and finishes before any controller exists. onPause
 * records position and play state in the controller, and onResume calls start with the stored URL,
 * which reloads the video and restores that state.
 */
package com.renrevex.lftvideoviewplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.renrevex.lftvideoviewplayer.controller.LftVideoViewerController;
import com.renrevex.lftvideoviewplayer.view.LftVideoViewer;

public class LftVideoViewDefalutActivity extends LftViewViewBaseActivity {
    
    public static final String KEY_URL = "LftVideoViewDefalutActivity-KEY-URL";
    public static final String KEY_TITLE = "LftVideoViewDefalutActivity-KEY-TITLE";
    private LftVideoViewer mLftVideoViewer;
    private LftVideoViewerController mLftVideoController;
    
    private String mUrl = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the display awake for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lft_video_view_activity_defalut);
        Intent intent = getIntent();
        if (intent == null) {
            error();
            return;
        }
        mUrl = intent.getStringExtra(KEY_URL);
        if (mUrl == null || mUrl.length() == 0) {
            error();
            return;
        }
        String title = intent.getStringExtra(KEY_TITLE);
        // A missing title becomes empty so that setTititle, which reads the title's length, always
        // gets a string.
        if (title == null) {
            title = "";
        }
        mLftVideoViewer = findViewById(R.id.lftvideoviewer);
        mLftVideoController = new LftVideoViewerController(mLftVideoViewer);
        // setFull hides the full-screen button, so isCanFull returns false from here on.
        mLftVideoController.setFull();
        mLftVideoController.setTititle(title);
    }
    
    private void error() {
        toast("参数有误!");
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves landscape only when the full button is visible and the orientation is
        // landscape; in every other case the default back handling runs.
        if (KeyEvent.KEYCODE_BACK == keyCode && mLftVideoController.isCanFull()
                && mLftVideoController.isFullScreen()) {
            mLftVideoController.fullToggle();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mLftVideoController.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate as well as after each pause, so this call both begins
        // playback and resumes at the position saved in onPause.
        mLftVideoController.start(mUrl);
    }
    
}
