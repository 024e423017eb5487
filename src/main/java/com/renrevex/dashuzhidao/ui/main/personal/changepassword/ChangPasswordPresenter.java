/*
 * Turns each activity action into a subscribed model request and forwards the single reply to the
 * view. The request starts only when subscribe is called here, and the ProgressSubscriber is built
 * with the view's progress dialog.
 */
package com.renrevex.dashuzhidao.ui.main.personal.changepassword;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;
import com.renrevex.dashuzhidao.ui.main.personal.changepassword.bean.PasswordBean;

public class ChangPasswordPresenter extends ChangPasswordContract.Presenter {

    @Override
    void getOldPassword(String pass) {
        mModel.getOldPassword(pass).subscribe(new ProgressSubscriber<PasswordBean>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(PasswordBean passwordBean) {
                // The reply is passed on unchanged; the view decides whether the old password was
                // correct.
                mView.getOldPasswordSuccess(passwordBean);
            }
        });
    }

    @Override
    void updatePassword(String pass) {
        mModel.updatePassword(pass).subscribe(new ProgressSubscriber<BaseBean>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(BaseBean baseBean) {
                mView.updatePasswordSuccess(baseBean);
            }
        });
    }
}
