/*
 * Defines the three roles of the report screen: the model returns an observable report, the
 * presenter triggers that load, and the view gets either the parsed report or a bare error signal.
 */
package com.renrevex.dashuzhidao.ui.main.report;

import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;
import com.renrevex.dashuzhidao.ui.main.report.bean.ReportBean;

import rx.Observable;

/**
 * Describe:学情报告 MVP契约类
 */
public interface ReportContract {
    interface Model extends BaseModel{
        public Observable<ReportBean> getClassMonthReports();
    }
    interface View extends BaseView{
        public void onLoadReportsSuccess(ReportBean bean);
        public void onLoadError();
    }
    abstract class Presenter extends BasePresenter<Model,View> {
        abstract void getClassMonthReports();
    }

}
