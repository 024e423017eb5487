/*
 * Takes a video URL and title from intent extras and builds an LftVideoViewerController around the
 * layout's player view. The controller then follows the activity: start with the URL on each
 * resume, onPause on pause, release on destroy. Without a URL the activity toasts and finishes
 * before any view is set.
 */
package com.renrevex.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.renrevex.dashuzhidao.R;
import com.renrevex.lftvideoviewplayer.LftViewViewBaseActivity;
import com.renrevex.lftvideoviewplayer.controller.LftVideoViewerController;

/**
 * Plays the video a page asks for (DXHJSBridge.openVideoByUrl) in a player at the top of the
 * screen, which its full-screen button turns to landscape and back.
 */
public class DXHVideoActivity extends LftViewViewBaseActivity {

    public static final String KEY_URL = "DXHVideoActivity_KEY_URL";
    public static final String KEY_TITLE = "DXHVideoActivity_KEY_TITLE";

    private LftVideoViewerController mLftVideoController;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on while this window is shown, so the display timeout does not
        // interrupt playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        mUrl = getIntent().getStringExtra(KEY_URL);
        // An empty extra leaves mLftVideoController null, and the null checks below rely on this,
        // because onDestroy still runs after finish().
        if (TextUtils.isEmpty(mUrl)) {
            toast(getString(R.string.dxh_video_no_url));
            finish();
            return;
        }
        setContentView(R.layout.activity_dxh_video);
        String title = getIntent().getStringExtra(KEY_TITLE);
        mLftVideoController = new LftVideoViewerController(findViewById(R.id.lftvideoviewer));
        // A missing title extra becomes an empty string rather than null.
        mLftVideoController.setTititle(title == null ? "" : title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape returns to portrait first.
        if (keyCode == KeyEvent.KEYCODE_BACK && mLftVideoController != null
                && mLftVideoController.isFullScreen()) {
            mLftVideoController.fullToggle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLftVideoController != null) {
            // onResume also follows onCreate, so playback begins here on the first show as well.
            mLftVideoController.start(mUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLftVideoController != null) {
            mLftVideoController.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Release comes after the controller's last onPause and before the activity is torn down.
        if (mLftVideoController != null) {
            mLftVideoController.release();
        }
        super.onDestroy();
    }
}
