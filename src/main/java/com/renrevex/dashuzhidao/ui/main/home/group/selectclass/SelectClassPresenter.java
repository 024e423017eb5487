/*
 * Subscribes to the class list with a ProgressSubscriber bound to the view's progress dialog and
 * passes each reply to onLoadClassList. Errors go to onLoadError so the screen can show its error
 * state.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.selectclass;

import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.TeamClassBean;

public class SelectClassPresenter extends SelectClassContract.Presenter {
    @Override
    void getTeamClassList() {
        mModel.getTeamClassList().subscribe(new ProgressSubscriber<TeamClassBean>
                (mView.getLftProgressDlg()) {
            @Override
            public void onNext(TeamClassBean classBean) {
                mView.onLoadClassList(classBean);
            }

            @Override
            public void onError(Throwable e) {
                // The base error handling runs first, and only then is the view notified.
                super.onError(e);
                mView.onLoadError();
            }
        });
    }
}
