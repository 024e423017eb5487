/*
 * Stand-in for ThinDownloadManager's DownloadStatusListenerV1, written for this app with only the
 * members it calls.
 */
package com.thin.downloadmanager;

/**
 * Told on the main thread how a download goes.
 */
public interface DownloadStatusListenerV1 {
    void onDownloadComplete(DownloadRequest downloadRequest);

    /** errorCode: the HTTP status of a refused answer, or -1 when no answer or file came. */
    void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    /** progress: percent, 0 while the total is unknown. */
    void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
