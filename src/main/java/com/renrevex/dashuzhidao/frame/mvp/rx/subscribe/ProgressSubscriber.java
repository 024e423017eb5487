package com.renrevex.dashuzhidao.frame.mvp.rx.subscribe;

import android.content.DialogInterface;

import com.renrevex.dashuzhidao.view.LftProgressDlg;

/**
 * 带加载框的订阅者：订阅时显示，结束或出错时关闭
 * <p>
 * Cancelling the dialog (back key) ends the request and calls onUserCancel instead of onNext.
 */
public abstract class ProgressSubscriber<T> extends DefalutSubscriber<T> {
    private LftProgressDlg mLftProgressDlg;

    public ProgressSubscriber(LftProgressDlg lftProgressDlg) {
        this(lftProgressDlg, true);
    }

    /**
     * @param lftProgressDlg null shows no dialog (the splash)
     * @param isCancelable   whether the back key may cancel the dialog and the request
     */
    public ProgressSubscriber(LftProgressDlg lftProgressDlg, boolean isCancelable) {
        mLftProgressDlg = lftProgressDlg;
        if (mLftProgressDlg != null) {
            mLftProgressDlg.setCancelable(isCancelable);
            mLftProgressDlg.getDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    unsubscribe();
                    onUserCancel();
                }
            });
        }
    }

    @Override
    public void onStart() {
        if (mLftProgressDlg != null) {
            mLftProgressDlg.show();
        }
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        super.onError(e);
    }

    /**
     * 用户取消了加载框
     */
    public void onUserCancel() {
    }

    private void dismiss() {
        if (mLftProgressDlg != null) {
            mLftProgressDlg.dismiss();
        }
    }
}
