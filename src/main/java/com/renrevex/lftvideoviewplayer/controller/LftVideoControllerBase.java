/*
 * Holds the LftVideoViewer and its inner VideoView for controller subclasses, and inflates layouts
 * with the viewer's context and no parent, so callers must attach the inflated view themselves.
 */
package com.renrevex.lftvideoviewplayer.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.VideoView;

import com.renrevex.lftvideoviewplayer.view.LftVideoViewer;

public class LftVideoControllerBase {
    LftVideoViewer mLftVideoViewer;
    VideoView mVideoView;
    
    public LftVideoControllerBase(LftVideoViewer videoViewer) {
        mLftVideoViewer = videoViewer;
        mVideoView = mLftVideoViewer.mVideoView;
    }
    
    protected View getView(int layoutId) {
        return LayoutInflater.from(mLftVideoViewer.getContext()).inflate(layoutId, null);
    }
    
}
