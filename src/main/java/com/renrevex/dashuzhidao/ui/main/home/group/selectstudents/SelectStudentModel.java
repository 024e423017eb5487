/*
 * Builds the two network requests from HttpReq's API and applies an RxSchedulerHelper transformer
 * to each. Each Observable is returned unsubscribed, so the presenter starts the call.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.selectstudents;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.StudentBean;

import rx.Observable;

/**
 * Description：小组-选择学生列表
 */
public class SelectStudentModel implements SelectStudentContract.Model {
    @Override
    public Observable<StudentBean> getClassStudentList(int classId) {
        return HttpReq.getInstance().getDSApi().getClassStudentList(classId).compose(RxSchedulerHelper.<StudentBean>cacheIoMain());
    }

    @Override
    public Observable<BaseBean> createTeam(String studentId, int teamId) {
        // Uses cacheNullIoMain, not the cacheIoMain used for the roster; the difference is defined
        // in RxSchedulerHelper.
        return HttpReq.getInstance().getDSApi().createTeam(studentId,teamId).compose(RxSchedulerHelper.<BaseBean>cacheNullIoMain());
    }
}
