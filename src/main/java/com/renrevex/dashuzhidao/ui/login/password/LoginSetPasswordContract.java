/*
 * Declares the three roles of the set-password screen: the view only learns of success, the model
 * returns the server call as an Observable, and the presenter links the model to the view.
 */
package com.renrevex.dashuzhidao.ui.login.password;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;

import rx.Observable;

public interface LoginSetPasswordContract {

    interface View extends BaseView {
        void updateUserInfoSuccess();
    }

    interface Model extends BaseModel {
        Observable<BaseBean> updateUserInfo(String password);
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        /**
         * Modify user data
         *
         * @param password Password
         */
        abstract void updateUserInfo(String password);
    }

}
