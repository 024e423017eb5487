/*
 * Shows and removes a single download-progress notification. The constructor looks up the
 * NotificationManager and prepares a builder. showUpdate re-posts the notification under the fixed
 * ID_UPDATE on each call, so successive calls update one entry in place, and clearNotify cancels
 * that same ID.
 */
package com.renrevex.dashuzhidao.ui.updateapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.renrevex.dashuzhidao.R;

public class UpdateNotification {
    public Context context;
    public NotificationManager mNotificationManager;
    /**
     * notify and cancel must both use this id, or clearNotify would leave the progress entry
     * behind.
     */
    public static final int ID_UPDATE = 1;
    NotificationCompat.Builder mUpdateBuilder;


    public UpdateNotification(Context context) {
        this.context = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        initUpdateNotify();
    }

    public static UpdateNotification create(Context context) {
        return new UpdateNotification(context);
    }

    public PendingIntent getDefalutIntent(int flags) {
        return PendingIntent.getActivity(context, 1, new Intent(), flags);
    }

    //显示 正在下载字眼
    public void showUpdate(int percent) {
        if (mUpdateBuilder == null) {
            initUpdateNotify();
        }
        // The percent is used both as text and as progress on a 0–100 scale; for example, 42 shows
        // "42%" and a bar that is 42% full.
        mUpdateBuilder.setContentText(percent + "%");
        mUpdateBuilder.setProgress(100, percent, false);
        mNotificationManager.notify(ID_UPDATE, mUpdateBuilder.build());
    }

    private void initUpdateNotify() {
        mUpdateBuilder = new NotificationCompat.Builder(context);
        mUpdateBuilder.setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("正在下载")
                .setTicker("正在下载");
    }

    /**
     * 取消下载通知
     **/
    public void clearNotify() {
        mNotificationManager.cancel(ID_UPDATE);
    }
}
