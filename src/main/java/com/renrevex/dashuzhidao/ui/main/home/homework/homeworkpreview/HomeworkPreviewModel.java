/*
 * Requests a homework's preview data from the API by id, composes it with
 * RxSchedulerHelper.cacheIoMain, and returns the Observable unsubscribed for the presenter to
 * subscribe.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.homeworkpreview;

import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.HomeworkPreviewBean;

import rx.Observable;

public class HomeworkPreviewModel implements IHomeworkPreviewContract.Model {

    @Override
    public Observable<HomeworkPreviewBean> getHomeworkPreviewList(int homeworkId) {
        return HttpReq.getInstance().getDSApi().getHomeworkPreviewList(homeworkId).compose(RxSchedulerHelper.cacheIoMain());
    }
}
