package com.renrevex.dashuzhidao.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.view.CustomAlertDialog;

/**
 * Asks the user to confirm a phone number in a dialog and, on confirmation, starts a direct call
 * to it. call builds the prompt and the tel: URI. showHint is the generic two-button confirm
 * dialog that call uses. callPhone launches the intent through the context given at construction.
 */
public class CallPhoneUtil {
    private Context mContext;

    public CallPhoneUtil(Context context) {
        mContext = context;
    }

    public void call(final String phoneNum) {
        // The number is used verbatim in both the message and the URI, so for example 123 becomes
        // tel:123.
        showHint(mContext, "确定要拨打电话" + phoneNum + "?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone("tel:" + phoneNum);
            }
        });
    }

    public void showHint(final Context context, String text, final View.OnClickListener positiveListener) {
        final CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setTitle(context.getString(R.string.app_name));
        dialog.setCancelable(true);
        dialog.setMessage(text);
        dialog.setOnPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is gone before the positive action runs.
                dialog.dismiss();
                positiveListener.onClick(v);
            }
        });
        // Cancel only closes the dialog; positiveListener is not called.
        dialog.setOnNeutralButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void callPhone(String uriUrl) {
        Intent intent = new Intent();
        // ACTION_CALL places the call directly rather than opening the dialer, which requires the
        // CALL_PHONE permission.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse(uriUrl));
        UIUtils.startLFTActivityNewTask(mContext,intent);
    }
}
