/*
 * Declares the view, model and presenter roles of the phone-binding screen: the presenter's
 * abstract methods mirror the model's requests, and their results come back through the view
 * callbacks.
 */
package com.renrevex.dashuzhidao.ui.main.personal.bindmobile;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.data.model.PhoneCode;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;

import rx.Observable;

public interface IBindMobileContract {

    interface View extends BaseView {

        /**
         * Receives responses from both the old-number and the new-number code requests; the
         * activity checks isSuccess.
         */
        void getPhoneCodeSuccess(PhoneCode phoneCode);

        /**
         * 绑定/解绑接口
         * @param baseBean
         */
        void updatePhoneSuccess(BaseBean baseBean);

        /**
         * Called when a code request fails, not when updatePhone fails.
         */
        void onError();
    }

    interface Model extends BaseModel {
        /**
         * 获取新手机号天验证码
         * @param userPhone
         */
        Observable<PhoneCode> getNewPhoneCode(String userPhone);

        /**
         * 绑定/解绑手机号
         * @param userPhone
         * @param phoneCode
         */
        Observable<BaseBean> updatePhone(String userPhone, String phoneCode);

        /**
         * 获取原手机号验证码
         */
        Observable<PhoneCode> getOldPhoneCode();
    }

    /**
     * Typed over Model and View, so subclasses reach them as mModel and mView.
     */
    abstract class Presenter extends BasePresenter<Model, View> {
        /**
         *  获取新手机号天验证码
         */
        abstract void getNewPhoneCode(String phone);

        /**
         * 绑定/解绑手机号
         * @param userPhone
         * @param phoneCode
         */
        abstract void updatePhone(String userPhone, String phoneCode);

        /**
         * 获取原手机号天验证码
         */
        abstract void getOldPhoneCode();
    }
}
