/*
 * Fetches the team class list from the API, composes it with RxSchedulerHelper.cacheIoMain, and
 * returns the Observable for the presenter to subscribe to.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.selectclass;

import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.TeamClassBean;

import rx.Observable;

public class SelectClassModel implements SelectClassContract.Model {
    @Override
    public Observable<TeamClassBean> getTeamClassList() {
        return HttpReq.getInstance().getDSApi().getTeamClassList()
                .compose(RxSchedulerHelper.cacheIoMain());
    }
}
