/*
 * Subscribes to each model load through a ProgressSubscriber built from the view's progress dialog
 * and hands the loaded bean to the matching view callback. Both loads report failure through the
 * same onLoadError, so the view cannot tell which request failed.
 */
package com.renrevex.dashuzhidao.ui.main.home.group;

import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.TeamBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.GroupBean;

public class MyGroupPresenter extends MyGroupContract.Presenter {
    @Override
    void getMyGroupList() {
        mModel.getMyGroupList().subscribe(new ProgressSubscriber<TeamBean>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(TeamBean teamBean) {
                mView.onLoadMyGroupList(teamBean);
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs before the view switches to its error state.
                super.onError(e);
                mView.onLoadError();
            }
        });
    }

    @Override
    void getGroupList() {
        mModel.getGroupList().subscribe(new ProgressSubscriber<GroupBean>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(GroupBean groupBean) {
                mView.onLoadGroupList(groupBean);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.onLoadError();
            }
        });
    }
}
