/*
 * Views expose a data-start callback and the progress dialog they show.
 */
package com.renrevex.dashuzhidao.frame.mvp.base;

import com.renrevex.dashuzhidao.view.LftProgressDlg;

/**
 * 所有View需要继承的接口；
 */

public interface BaseView {
    /**
     * 开始获取数据时回调；
     */
    void onGetDataStart();

    LftProgressDlg getLftProgressDlg();
}
