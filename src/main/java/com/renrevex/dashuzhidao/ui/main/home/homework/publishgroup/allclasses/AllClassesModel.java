/*
 * Builds the two network requests from the shared HttpReq API instance. Each request gets a
 * scheduler transformer from RxSchedulerHelper, and nothing runs until the presenter subscribes.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.allclasses;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.ClassBean;

import rx.Observable;

public class AllClassesModel implements AllClassesContract.Model {

    @Override
    public Observable<ClassBean> getClassList() {
        return HttpReq.getInstance()
                .getDSApi()
                .getClassList()
                .compose(RxSchedulerHelper.cacheIoMain());
    }

    @Override
    public Observable<BaseBean> publishHomework(String title, String type, String publishId, String intro,
                                                String type_param, String bk_id) {
        return HttpReq.getInstance()
                .getDSApi()
                .publishHomework(title, type, publishId, intro, type_param, bk_id)
                .compose(RxSchedulerHelper.justIoMain());
    }
}
