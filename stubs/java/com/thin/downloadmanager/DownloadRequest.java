/*
 * Stand-in for ThinDownloadManager's DownloadRequest, written for this app with only the members
 * it calls.
 */
package com.thin.downloadmanager;

import android.net.Uri;

/**
 * One file to fetch: where from, where to write it, its priority and its listener.
 */
public class DownloadRequest {

    public enum Priority { NORMAL, HIGH }

    final Uri mUri;
    Uri mDestinationURI;
    Priority mPriority = Priority.NORMAL;
    DownloadStatusListenerV1 mStatusListener;

    public DownloadRequest(Uri uri) {
        mUri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destinationURI) {
        mDestinationURI = destinationURI;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        mPriority = priority;
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 statusListener) {
        mStatusListener = statusListener;
        return this;
    }
}
