package com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.allclasses;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.ClassBean;

import rx.Observable;

public class AllClassesModel implements AllClassesContract.Model {

    @Override
    public Observable<ClassBean> getClassList() {
        // Returns a request for the class list. Loading starts only when the presenter subscribes.
        return HttpReq.getInstance()
                .getDSApi()
                .getClassList()
                .compose(RxSchedulerHelper.cacheIoMain());
    }

    @Override
    public Observable<BaseBean> publishHomework(String bookId, String teaType, String gradeClass, String title,
                                                String description, String bookName) {
        // The publish request is composed with a different scheduler helper than the class list.
        return HttpReq.getInstance()
                .getDSApi()
                .publishHomework(bookId, teaType, gradeClass, title, description, bookName)
                .compose(RxSchedulerHelper.justIoMain());
    }
}
