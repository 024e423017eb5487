package com.an.zxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Asks the user to grant a refused permission in the app's settings screen.
 */
public class AppSettingsDialog {

    /**
     * On OK the app's settings screen opens for result with requestCode, so the caller can ask
     * again when the user comes back.
     */
    public static void show(final Activity activity, final int requestCode, String text) {
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
