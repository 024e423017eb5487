/*
 * Calls the dissolve endpoint for the given team id, composes it with
 * RxSchedulerHelper.justIoMain, and returns the Observable without subscribing.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.dissolve;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;

import rx.Observable;

public class DissolveModel implements DissolveContract.Model {


    @Override
    public Observable<BaseBean> dissolve(int teamId) {
        return HttpReq.getInstance().getDSApi().dissolve(teamId)
                .compose(RxSchedulerHelper.justIoMain());
    }
}
