/*
 * Subscribes to the model's dissolve call with a ProgressSubscriber bound to the view's progress
 * dialog and hands each reply to onLoadDissolve. Errors are left to ProgressSubscriber's own
 * handling.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.dissolve;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;

public class DissolvePresenter extends DissolveContract.Presenter {
    @Override
    void dissolve(int teamId) {
        mModel.dissolve(teamId).subscribe(new ProgressSubscriber<BaseBean>
                (mView.getLftProgressDlg()) {
            @Override
            public void onNext(BaseBean baseBean) {
                mView.onLoadDissolve(baseBean);
            }
        });
    }
}
