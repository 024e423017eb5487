/*
 * Subscribes to each model request with a ProgressSubscriber built on the view's progress dialog
 * and hands the results to the view. Both code requests also call mView.onError after the base
 * error handling, which resets the countdown. updatePhone has no onError override, so its failures
 * reach only ProgressSubscriber's own handling.
 */
package com.renrevex.dashuzhidao.ui.main.personal.bindmobile;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.data.model.PhoneCode;
import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;

public class BindMobilePresenter extends IBindMobileContract.Presenter{
    @Override
    void getNewPhoneCode(String phone) {
        mModel.getNewPhoneCode(phone).subscribe(new ProgressSubscriber<PhoneCode>(mView.getLftProgressDlg()) {

            @Override
            public void onNext(PhoneCode phoneCode) {
                mView.getPhoneCodeSuccess(phoneCode);
            }

            @Override
            public void onError(Throwable e) {
                // The base handling runs first, then the view resets its get-code button.
                super.onError(e);
                mView.onError();
            }
        });
    }

    @Override
    void updatePhone(String userPhone, String phoneCode) {
        // Any response, whether successful or not, goes to updatePhoneSuccess, which checks
        // isSuccess itself.
        mModel.updatePhone(userPhone, phoneCode).subscribe(new ProgressSubscriber<BaseBean>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(BaseBean baseBean) {
                mView.updatePhoneSuccess(baseBean);
            }
        });
    }

    @Override
    void getOldPhoneCode() {
        mModel.getOldPhoneCode().subscribe(new ProgressSubscriber<PhoneCode>(mView.getLftProgressDlg()) {

            @Override
            public void onNext(PhoneCode phoneCode) {
                mView.getPhoneCodeSuccess(phoneCode);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.onError();
            }
        });
    }
}
