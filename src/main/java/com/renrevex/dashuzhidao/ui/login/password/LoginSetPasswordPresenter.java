/*
 * Subscribes to the model's password update and tells the view when a reply arrives.
 */
package com.renrevex.dashuzhidao.ui.login.password;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;

public class LoginSetPasswordPresenter extends LoginSetPasswordContract.Presenter {
    @Override
    void updateUserInfo(String password) {
        // The subscriber gets the view's progress dialog; only onNext is overridden, and it calls
        // the view for each emitted bean without reading its fields.
        mModel.updateUserInfo(password).subscribe(new ProgressSubscriber<BaseBean>(mView.getLftProgressDlg()) {

            @Override
            public void onNext(BaseBean baseBean) {
                mView.updateUserInfoSuccess();
            }
        });
    }
}
