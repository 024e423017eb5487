/*
 * Wraps an AlertDialog around the inflated R.layout.dialog view, so callers fill in the title,
 * message, content, check box and up to two buttons (left and middle) before calling show. Each
 * setter looks up its views in that layout when it is called and makes its section visible, so
 * sections never set keep the layout's own visibility. Button setters wrap the caller's listener
 * so the dialog dismisses itself, some before and some after the listener runs;
 * setOnPositiveButton is the only one that attaches the listener unchanged.
 */
package com.renrevex.dashuzhidao.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renrevex.dashuzhidao.R;

public class CustomAlertDialog {

    private Context context;
    /**
     * This field is public, so callers can reach the underlying dialog directly. It is created
     * once in the constructor and kept for the object's lifetime.
     */
    public AlertDialog dialog;
    private LinearLayout bottomLay;
    private ScrollView contentLay;
    private LinearLayout titleLay;
    private TextView contentMsg;
    private TextView leftBtn;
    private TextView title;
    private LayoutInflater inflater;
    private View dialogView;
    private TextView midBtn;
    private LinearLayout mLinCheckView;
    private CheckBox mCheckBox;

    public CustomAlertDialog(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The view is inflated with no parent and is attached only when show installs it as the
        // dialog's content.
        dialogView = inflater.inflate(R.layout.dialog, null);
        bottomLay = dialogView.findViewById(R.id.dialog_btns);
        contentLay = dialogView.findViewById(R.id.dialog_content_lay);
        dialog = new AlertDialog.Builder(context).create();
    }

    public void show() {
        try {
            dialog.show();
            // The custom view is set after show() so that it replaces the layout the AlertDialog
            // installs when shown; any failure here is only logged.
            dialog.setContentView(dialogView);

        } catch (Exception e) {
            Log.d("cad", e.toString());
        }
    }

    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Log.d("cad", e.toString());
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void setCancelable(boolean cancel) {
        dialog.setCancelable((cancel));
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void setContentView(View view) {
        // The container is cleared first because a ScrollView accepts only one direct child.
        contentLay.removeAllViews();
        contentLay.addView(view);
    }

    public void setMessage(String msg) {
        contentMsg = dialogView.findViewById(R.id.dialog_content);
        contentMsg.setText(msg);
        contentMsg.setVisibility(View.VISIBLE);

    }

    /**
     * 专门用于展示可不在提示需求而使用，如：我知道了
     *
     * @param isShow
     */
    public void showCheckBox(boolean isShow) {
        mLinCheckView = dialogView.findViewById(R.id.lin_check);
        mLinCheckView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mCheckBox = mLinCheckView.findViewById(R.id.cb_know);
    }

    /**
     * Returns null until showCheckBox has been called, because the box is looked up there.
     */
    public CheckBox getCheckBox(){
        return mCheckBox;
    }

    public void setTitle(String title) {
        titleLay = dialogView.findViewById(R.id.dialog_title_lay);
        this.title = dialogView.findViewById(R.id.dialog_title);
        titleLay.setVisibility(View.VISIBLE);
        this.title.setText(title);

    }

    /**
     * Unlike setLeftBtn and setNegativeButton, this attaches the listener directly, so a click
     * does not dismiss the dialog unless the listener does it.
     */
    public void setOnPositiveButton(String text, View.OnClickListener listener) {
        bottomLay.setVisibility(View.VISIBLE);
        leftBtn = dialogView.findViewById(R.id.dialog_left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setText(text);
        leftBtn.setOnClickListener(listener);
    }

    /**
     * setRightBtn and setPositiveButton use this same middle button, so whichever of them runs
     * last sets its text and click handler. The dialog is dismissed before the listener runs, and
     * the listener must not be null.
     */
    public void setOnNeutralButton(String text, final View.OnClickListener listener) {
        bottomLay.setVisibility(View.VISIBLE);
        midBtn = dialogView.findViewById(R.id.dialog_mid_btn);
        midBtn.setVisibility(View.VISIBLE);
        midBtn.setText(text);
        midBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
    }

    public void setRightBtn(String text, final View.OnClickListener listener) {
        bottomLay.setVisibility(View.VISIBLE);
        midBtn = dialogView.findViewById(R.id.dialog_mid_btn);
        midBtn.setVisibility(View.VISIBLE);
        midBtn.setText(text);
        midBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // A null listener is allowed here, and the button then only dismisses the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setLeftBtn(String text, final View.OnClickListener listener) {
        bottomLay.setVisibility(View.VISIBLE);
        leftBtn = dialogView.findViewById(R.id.dialog_left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setText(text);
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The listener runs while the dialog is still showing and dismissal comes after
                // it, the reverse of the middle-button setters.
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();

            }
        });
    }

    /**
     * Shorthand for the middle button with a fixed confirm label; the listener must be non-null.
     */
    public void setPositiveButton(final View.OnClickListener listener) {
        bottomLay.setVisibility(View.VISIBLE);
        midBtn = dialogView.findViewById(R.id.dialog_mid_btn);
        midBtn.setVisibility(View.VISIBLE);
        midBtn.setText("确定");
        midBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
    }

    /**
     * Sets the left button with a fixed cancel label. The listener must be non-null and runs
     * before dismissal.
     */
    public void setNegativeButton(final View.OnClickListener listener) {
        bottomLay.setVisibility(View.VISIBLE);
        leftBtn = dialogView.findViewById(R.id.dialog_left_btn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setText("取消");
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });

    }

}
