/*
 * Runs one APK download in the background. start() packs the UpdateItem into an intent, and
 * onStartCommand passes it to onHandleIntent. That method reports the start to UpdateManager and
 * queues a high-priority request on a ThinDownloadManager. The request's listener forwards
 * progress, completion and failure back to UpdateManager, then clears isWorking and stops the
 * service. While isWorking is set, further starts are ignored.
 */
package com.renrevex.dashuzhidao.ui.updateapp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;

public class UpdateService extends Service {
    public static final String KEY_VALUE = "KEY_VALUE";

    public UpdateService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onHandleIntent(intent);
        // The base implementation's return value decides restart behaviour; a restart arrives with
        // a null intent, which onHandleIntent ignores.
        return super.onStartCommand(intent, flags, startId);
    }

    ThinDownloadManager mDownloadManager = new ThinDownloadManager();

    private void download(final UpdateItem updateItem) {

        Uri downloadUri = Uri.parse(updateItem.apkUrl);
        Uri destinationUri = Uri.parse(updateItem.apkDownloadPath);
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setStatusListener(new DownloadStatusListenerV1() {
                    @Override
                    public void onDownloadComplete(DownloadRequest downloadRequest) {
                        UpdateManager.get().onDownloadComplete(updateItem);
                        // Cleared only after the manager has handled completion, including the
                        // install launch; the service then stops itself.
                        isWorking = false;
                        stopSelf();
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                        isWorking = false;
                        UpdateManager.get().onDownloadFailed(updateItem);
                        stopSelf();
                    }

                    @Override
                    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                        // Progress events that arrive after completion or failure are dropped, so
                        // they cannot re-show a cleared notification.
                        if (!UpdateService.this.isWorking) {
                            //更新终止了
                            return;
                        }
                        UpdateManager.get().onProgress(updateItem, progress);
                    }
                });
        mDownloadManager.add(downloadRequest);
    }

    private boolean isWorking = false;

    protected void onHandleIntent(@Nullable Intent intent) {
        // A second start during a download is ignored, so only one download runs at a time.
        if (isWorking) return;
        // a restarted sticky service is delivered a null intent
        if (intent == null) return;
        UpdateItem updateItem = (UpdateItem) intent.getSerializableExtra(KEY_VALUE);
        if (updateItem == null) return;
        // Set before the request is queued, so overlapping starts are rejected from this point on.
        isWorking = true;
        UpdateManager.get().onDownloadStart(updateItem);
        download(updateItem);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    public static void start(Context context,
                             UpdateItem updateItem) {
        Intent intent = new Intent(context, UpdateService.class);
        // The UpdateItem travels as a Serializable extra under KEY_VALUE and is read back in
        // onHandleIntent.
        intent.putExtra(KEY_VALUE, updateItem);
        context.startService(intent);
    }
}
