/*
 * Stand-in for ThinDownloadManager, written for this app with only the members it calls.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs each added request on its own background thread (thread priority from the request's
 * Priority): an HttpURLConnection GET whose body is written to the destination file. Progress
 * (on each whole-percent change), completion and failure reach the listener on the main thread.
 */
public class ThinDownloadManager {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mLastId;

    /** Starts the download; returns its id. */
    public int add(final DownloadRequest request) {
        Thread thread = new Thread(() -> download(request), "ThinDownloadManager-" + ++mLastId);
        thread.setPriority(Thread.NORM_PRIORITY + request.mPriority.ordinal());
        thread.start();
        return mLastId;
    }

    private void download(final DownloadRequest request) {
        final DownloadStatusListenerV1 listener = request.mStatusListener;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.mUri.toString()).openConnection();
            final int code = connection.getResponseCode();
            if (code / 100 != 2) {
                final String message = "HTTP " + code + " " + connection.getResponseMessage();
                mMainHandler.post(() -> listener.onDownloadFailed(request, code, message));
                return;
            }
            final long total = connection.getContentLengthLong();
            File file = new File(request.mDestinationURI.getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                int lastProgress = -1;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    final long downloaded = done;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mMainHandler.post(() -> listener.onProgress(request, total, downloaded, progress));
                    }
                }
            }
            mMainHandler.post(() -> listener.onDownloadComplete(request));
        } catch (final IOException e) {
            mMainHandler.post(() -> listener.onDownloadFailed(request, -1, e.toString()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
