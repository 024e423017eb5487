package com.renrevex.dashuzhidao.ui.welcome;

import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.data.model.UpdateApp;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;

import rx.Observable;

/**
 * Supplies the welcome screen's update check as an Observable from the shared HTTP API, passed
 * through RxSchedulerHelper's ioMainNoCache transformer before it is returned.
 */
public class WelcomeModel implements WelcomeContract.Model {

    public WelcomeModel() {
    }

    @Override
    public Observable<UpdateApp> appUpdate() {
        return HttpReq.getInstance().getDSApi().appUpdate()
                .compose(RxSchedulerHelper.<UpdateApp>ioMainNoCache());
    }
}
