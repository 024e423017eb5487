package com.renrevex.dashuzhidao.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import com.renrevex.dashuzhidao.MainApplication;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.ui.login.LoginActivity;
import com.renrevex.dashuzhidao.view.CustomAlertDialog;

/**
 * 登录失效时提示重新登录
 * <p>
 * Shown over the top page (MainApplication.getTop()); it cannot be cancelled. Confirming clears
 * the stored user and opens password login in a new task, so no page of the old login is left.
 */
public enum ReloginDlg {
    SELF;

    private CustomAlertDialog mDialog;

    /**
     * Several requests may report the same outdated token; only one dialog is shown.
     */
    public void show(String msg) {
        final Context top = MainApplication.APP.getTop();
        if (top == null || (mDialog != null && mDialog.isShowing())) {
            return;
        }
        mDialog = new CustomAlertDialog(top);
        mDialog.setTitle(top.getString(R.string.app_name));
        mDialog.setMessage(msg);
        mDialog.setCancelable(false);
        mDialog.setOnPositiveButton("重新登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                StoreManager.getInstance().clear();
                // startInputPassword starts login through this context, which clears the task
                LoginActivity.startInputPassword(new ContextWrapper(top) {
                    @Override
                    public void startActivity(Intent intent) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        super.startActivity(intent);
                    }
                });
            }
        });
        mDialog.show();
    }
}
