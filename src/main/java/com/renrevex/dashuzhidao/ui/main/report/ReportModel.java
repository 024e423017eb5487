/*
 * Supplies the report observable by calling the class-month report endpoint on the shared API
 * instance and applying RxSchedulerHelper's cacheIoMain transformer before the presenter
 * subscribes.
 */
package com.renrevex.dashuzhidao.ui.main.report;

import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.ui.main.report.bean.ReportBean;

import rx.Observable;

public class ReportModel implements ReportContract.Model {
    @Override
    public Observable<ReportBean> getClassMonthReports() {
        return  HttpReq.getInstance().getDSApi().getClassMonthReportList().compose(RxSchedulerHelper.cacheIoMain());
    }
}
