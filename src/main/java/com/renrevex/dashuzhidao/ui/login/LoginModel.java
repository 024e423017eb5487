/*
 * Wraps the three login endpoints of HttpReq's DSApi. Each method builds the call's Observable and
 * applies the same RxSchedulerHelper.ioMainNoCache() transformer, leaving subscription to
 * LoginPresenter. Arguments reach the API unchanged; trimming and validation happen in
 * LoginActivity.
 */
package com.renrevex.dashuzhidao.ui.login;

import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.data.model.PhoneCode;
import com.renrevex.dashuzhidao.data.model.User;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;

import rx.Observable;

public class LoginModel implements LoginContract.Model {

    @Override
    public Observable<User> login(String phone, String password) {
        return HttpReq.getInstance().getDSApi().login(phone, password)
                .compose(RxSchedulerHelper.ioMainNoCache());
    }

    @Override
    public Observable<PhoneCode> getPhoneCode(String phone) {
        return HttpReq.getInstance().getDSApi().getPhoneCode(phone)
                .compose(RxSchedulerHelper.ioMainNoCache());
    }

    @Override
    public Observable<User> phoneCodeLogin(String phone, String code) {
        return HttpReq.getInstance().getDSApi().phoneCodeLogin(phone, code)
                .compose(RxSchedulerHelper.ioMainNoCache());
    }

}
