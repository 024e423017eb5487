/*
 * Keeps one process-wide list of video controllers, each with a url and title, and fans lifecycle
 * events out to them: onResume sets each stored url and title again, onPause pauses each, and
 * onDestroy releases each and empties the list. The list is created on the first add, so lifecycle
 * calls made before any add return at once.
 */
package com.renrevex.dashuzhidao.ui.video;

import com.renrevex.lftvideoviewplayer.controller.LftVideoViewerController;

import java.util.ArrayList;

public enum DXHVideoManager {
    INSTANCE;

    private ArrayList<VideoNode> mVideoList = null;

    private class VideoNode {
        public LftVideoViewerController mLftVideoViewerController;
        public String url;
        public String title;
    }

    public void add(LftVideoViewerController controller, String url, String title) {
        if (mVideoList == null) {
            mVideoList = new ArrayList<VideoNode>();
        }
        VideoNode node = new VideoNode();
        node.mLftVideoViewerController = controller;
        node.title = title;
        node.url = url;
        mVideoList.add(node);
    }
    
    public void onResume() {
        if (mVideoList == null) return;
        for (VideoNode videoNode : mVideoList) {
            videoNode.mLftVideoViewerController.setUrl(videoNode.url);
            videoNode.mLftVideoViewerController.setTititle(videoNode.title);
        }
    }

    public void onPause() {
        if (mVideoList == null) return;
        for (VideoNode videoNode : mVideoList) {
            videoNode.mLftVideoViewerController.onPause();
        }
    }
    
    public void onDestroy() {
        if (mVideoList == null) return;
        for (VideoNode videoNode : mVideoList) {
            videoNode.mLftVideoViewerController.release();
        }
        // Clearing after release means later onResume or onPause calls find no entries and leave
        // the released controllers alone.
        mVideoList.clear();
    }
}
