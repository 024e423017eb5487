/*
 * Groups the login screen's MVP roles. Model returns rx Observables for the three network calls,
 * View receives the results, and Presenter links the two through BasePresenter. Presenter's
 * methods are package-private, so only classes in this package, such as LoginActivity, can call
 * them.
 */
package com.renrevex.dashuzhidao.ui.login;

import com.renrevex.dashuzhidao.data.model.PhoneCode;
import com.renrevex.dashuzhidao.data.model.User;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;

import rx.Observable;

public interface LoginContract {

    interface Model extends BaseModel {
        Observable<User> login(String phone, String password);

        Observable<User> phoneCodeLogin(String phone, String code);

        Observable<PhoneCode> getPhoneCode(String phone);
    }

    interface View extends BaseView {

        void loginSuccess(User user);

        void getPhoneCodeSuccess(PhoneCode phoneCode);
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        abstract void login(String phone, String password);

        abstract void phoneCodeLogin(String phone, String code);

        abstract void getPhoneCode(String phone);

    }
}
