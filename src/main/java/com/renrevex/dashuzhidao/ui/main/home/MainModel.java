package com.renrevex.dashuzhidao.ui.main.home;

import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.HomeworkBean;

import rx.Observable;

/**
 * Fetches one page of homework for a given page size; the scheduler transformer is applied here, so
 * callers subscribe without adding their own.
 */
public class MainModel implements MainContract.Model {
    @Override
    public Observable<HomeworkBean> getHomeworkList(int rows,int page) {
        return HttpReq.getInstance().getDSApi()
                .getHomeworkList(rows,page).compose(RxSchedulerHelper.ioMain());
    }
}
