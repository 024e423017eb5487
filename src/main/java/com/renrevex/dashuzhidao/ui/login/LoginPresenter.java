/*
 * Subscribes to LoginModel's Observables with a ProgressSubscriber tied to the view's progress
 * dialog, then forwards each result to the view. Only onNext is overridden, so failures are left
 * to ProgressSubscriber and the view gets no callback of its own. The two logins store the user
 * differently before calling loginSuccess.
 */
package com.renrevex.dashuzhidao.ui.login;

import com.renrevex.dashuzhidao.MainApplication;
import com.renrevex.dashuzhidao.data.model.PhoneCode;
import com.renrevex.dashuzhidao.data.model.User;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;
import com.renrevex.dashuzhidao.ui.download.DownloadManager;

public class LoginPresenter extends LoginContract.Presenter {

    @Override
    void login(String phone, String password) {
        mModel.login(phone, password).subscribe(new ProgressSubscriber<User>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(User user) {
                StoreManager.getInstance().user().save(user);
                // the download folder is keyed by the user now stored
                DownloadManager.get().init(MainApplication.APP);
                mView.loginSuccess(user);
            }
        });
    }

    @Override
    void getPhoneCode(String phone) {
        mModel.getPhoneCode(phone).subscribe(new ProgressSubscriber<PhoneCode>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(PhoneCode phoneCode) {
                mView.getPhoneCodeSuccess(phoneCode);
            }
        });
    }

    @Override
    void phoneCodeLogin(String phone, String code) {
        mModel.phoneCodeLogin(phone, code).subscribe(new ProgressSubscriber<User>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(User user) {
                // Code login keeps the user through saveTmp and skips DownloadManager.init; the
                // view then opens the set-password screen.
                StoreManager.getInstance().user().saveTmp(user);
                mView.loginSuccess(user);
            }
        });
    }
}
