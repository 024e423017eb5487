/*
 * Starts one report request per call and relays its result: each emitted bean goes to the view's
 * success callback, and an error goes through the base subscriber's handling before reaching the
 * view's error callback.
 */
package com.renrevex.dashuzhidao.ui.main.report;

import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.DefalutSubscriber;
import com.renrevex.dashuzhidao.ui.main.report.bean.ReportBean;

public class ReportPresenter extends ReportContract.Presenter {
    @Override
    void getClassMonthReports() {
        mModel.getClassMonthReports().subscribe(new DefalutSubscriber<ReportBean>() {
            @Override
            public void onNext(ReportBean reportBean) {
                mView.onLoadReportsSuccess(reportBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.onLoadError();
            }
        });
    }
}
