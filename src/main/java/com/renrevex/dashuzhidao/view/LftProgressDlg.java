/*
 * Shows a loading dialog that starts non-cancelable and whose content, the
 * loading_process_dialog_anim layout, is set after each show. Errors from show and dismiss are
 * swallowed, so callers get no sign that either failed.
 */
package com.renrevex.dashuzhidao.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.renrevex.dashuzhidao.R;

public class LftProgressDlg {

    AlertDialog mDialog;

    public LftProgressDlg(Context context) {
        // The themed Builder constructor exists only from API 11 (HONEYCOMB), so older devices get
        // the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mDialog = new AlertDialog.Builder(context, R.style.dialog).create();
        } else {
            mDialog = new AlertDialog.Builder(context).create();
        }
        mDialog.setCancelable(false);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    public void dismiss() {
        try {
            if (mDialog != null&&mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    public void setCancelable(boolean cancel) {
        mDialog.setCancelable((cancel));
        // Outside touches never cancel the dialog, whatever value is passed for back-button
        // cancelling.
        mDialog.setCanceledOnTouchOutside(false);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void show() {
        try {
            // A dialog that is already showing is dismissed and shown again, which reinstalls the
            // content view.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.show();
            mDialog.setContentView(R.layout.loading_process_dialog_anim);
        }catch (Exception e){

        }
    }
}
