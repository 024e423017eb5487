package com.renrevex.dashuzhidao.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.an.zxing.CaptureActivity;
import com.renrevex.daoxuehaoutils.DXHFile;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.ui.webview.DXHWebBrowserAcitivy;
import com.renrevex.dashuzhidao.view.CustomAlertDialog;
import com.renrevex.dashuzhidao.view.ToastMgr;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 页面跳转、软键盘、对话框、打开文件等界面工具
 */
public class UIUtils {

    public static void startLFTActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void startLFTActivity(Context context, Class<?> cls) {
        startLFTActivity(context, new Intent(context, cls));
    }

    public static void startLFTActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * For callers that hold no Activity (services, the application, web view clients).
     */
    public static void startLFTActivityNewTask(Context context, Intent intent) {
        // The flag is added to the caller's own intent object; Android throws when a non-Activity
        // context starts an activity without FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startLFTActivityNewTask(Context context, Class<?> cls) {
        startLFTActivityNewTask(context, new Intent(context, cls));
    }

    /**
     * 打开内置浏览器
     */
    public static void starDXHWebBrowserAcitivy(Activity activity, String url) {
        DXHWebBrowserAcitivy.show(activity, url);
    }

    /**
     * 打开扫码页；结果在onActivityResult的"bc_qrcode"中
     */
    public static void startCaptureActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CaptureActivity.class), requestCode);
    }

    public static void hideSoftInput(Activity activity) {
        // When no view has focus, the decor view still supplies the window token that
        // hideSoftInputFromWindow needs.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(EditText editText) {
        // Focus comes first because the input method serves the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 确认对话框：确定关闭对话框后执行listener，取消只关闭
     */
    public static CustomAlertDialog getModelDialog(Context context, String msg, final View.OnClickListener listener) {
        final CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setTitle(context.getString(R.string.app_name));
        dialog.setMessage(msg);
        dialog.setCancelable(true);
        dialog.setOnPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first and then listener gets the button view; listener is
                // required, since it is called without a null check.
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        dialog.setOnNeutralButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return dialog;
    }

    /**
     * 当前时间, e.g. "2018-03-05 14:08:30"
     */
    public static String getCurrentTimeFormat() {
        // Each call builds its own SimpleDateFormat, because instances are not safe to share
        // across threads; HH gives a 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static void toastCheckNetwork() {
        ToastMgr.builder.show("网络不可用，请检查网络");
    }

    /**
     * 安装下载的安装包
     */
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // This goes through the new-task starter, so installation can be launched from a service
        // or the application context; no ActivityNotFoundException is caught here.
        startLFTActivityNewTask(context, intent);
    }

    /**
     * 用系统中能打开该类型文件的应用打开
     */
    public static void openFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Data and type are set in one call because setType alone clears the data and setData
        // alone clears the type.
        intent.setDataAndType(Uri.fromFile(new File(path)), DXHFile.getMIMEType(path));
        startOrToast(context, intent);
    }

    /**
     * 把文件发送给其他应用
     */
    public static void sendFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // ACTION_SEND carries the file as EXTRA_STREAM, not as data; the MIME type narrows the
        // apps that can receive it.
        intent.setType(DXHFile.getMIMEType(path));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        // The chooser makes the user pick a target each time; the null title leaves the system's
        // default heading.
        startOrToast(context, Intent.createChooser(intent, null));
    }

    private static void startOrToast(Context context, Intent intent) {
        // Only a missing handler becomes a toast; any other failure still propagates.
        try {
            startLFTActivityNewTask(context, intent);
        } catch (ActivityNotFoundException e) {
            ToastMgr.builder.show("没有可以打开该文件的应用");
        }
    }
}
