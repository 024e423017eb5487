/*
 * Wraps the two group API calls and applies the cacheIoMain transformer to each, so presenters
 * subscribe to them directly without adding a transformer of their own.
 */
package com.renrevex.dashuzhidao.ui.main.home.group;

import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.TeamBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.GroupBean;

import rx.Observable;

public class MyGroupModel implements MyGroupContract.Model {

    @Override
    public Observable<TeamBean> getMyGroupList() {
        return HttpReq.getInstance().getDSApi()
                .getMyGroupList().compose(RxSchedulerHelper.cacheIoMain());
    }

    /**
     * Returns groups as a GroupBean, separate from the class-sectioned TeamBean returned above.
     */
    @Override
    public Observable<GroupBean> getGroupList() {
        return HttpReq.getInstance().getDSApi()
                .getGroupList().compose(RxSchedulerHelper.cacheIoMain());
    }
}
