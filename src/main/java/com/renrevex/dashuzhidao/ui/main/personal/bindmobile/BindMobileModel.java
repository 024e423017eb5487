/*
 * Builds the three phone-binding requests from HttpReq's API, each composed with
 * RxSchedulerHelper.ioMainNoCache, and returns the Observables for the presenter to subscribe to.
 */
package com.renrevex.dashuzhidao.ui.main.personal.bindmobile;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.data.model.PhoneCode;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;

import rx.Observable;

public class BindMobileModel implements IBindMobileContract.Model {

    @Override
    public Observable<PhoneCode> getNewPhoneCode(String userPhone) {
        return HttpReq.getInstance().getDSApi()
                .getNewPhoneCode(userPhone)
                .compose(RxSchedulerHelper.ioMainNoCache());
    }

    @Override
    public Observable<BaseBean> updatePhone(String userPhone, String phoneCode) {
        // The phone change goes through updateUserInfo with two empty strings, then the code, then
        // the number; the argument order must match that method.
        return HttpReq.getInstance().getDSApi()
                .updateUserInfo("", "", phoneCode, userPhone)
                .compose(RxSchedulerHelper.ioMainNoCache());
    }

    @Override
    public Observable<PhoneCode> getOldPhoneCode() {
        // Unlike getNewPhoneCode, this request passes no number.
        return HttpReq.getInstance().getDSApi().getOldPhoneCode()
                .compose(RxSchedulerHelper.ioMainNoCache());
    }
}
