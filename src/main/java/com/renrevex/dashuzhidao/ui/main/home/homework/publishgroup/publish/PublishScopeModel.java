/*
 * Builds the three requests for the publish-scope screen from HttpReq's DSApi. Each result is
 * passed through an RxSchedulerHelper transformer before the presenter subscribes to it.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.publish;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.GroupBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.HistoryClassBean;

import rx.Observable;

public class PublishScopeModel implements PublishScopeContract.Model {
    @Override
    public Observable<HistoryClassBean> getHistoryClassList() {
        return HttpReq.getInstance().getDSApi().getHistoryClassList().compose(RxSchedulerHelper.cacheIoMain());
    }

    @Override
    public Observable<GroupBean> getGroupList() {
        return HttpReq.getInstance().getDSApi().getGroupList().compose(RxSchedulerHelper.cacheIoMain());
    }

    @Override
    public Observable<BaseBean> publishHomework(String title, final String type, String publishId, String intro, String type_param, String bk_id) {
        // The publish call composes with justIoMain, while both list loads use cacheIoMain.
        return HttpReq.getInstance().getDSApi().publishHomework(title, type, publishId, intro, type_param, bk_id).compose(RxSchedulerHelper.<BaseBean>justIoMain());
    }
}
