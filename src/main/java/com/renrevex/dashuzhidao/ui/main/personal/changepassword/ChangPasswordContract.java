/*
 * Declares the three roles of the password-change screen: the View receives server replies, the
 * Presenter exposes the two actions the activity triggers, and the Model returns each request as
 * an rx Observable for the Presenter to subscribe to.
 */
package com.renrevex.dashuzhidao.ui.main.personal.changepassword;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;
import com.renrevex.dashuzhidao.ui.main.personal.changepassword.bean.PasswordBean;

import rx.Observable;

public interface ChangPasswordContract {

    interface View extends BaseView{
        void getOldPasswordSuccess(PasswordBean passwordBean);

        void updatePasswordSuccess(BaseBean baseBean);

    }

    abstract class Presenter extends BasePresenter<Model,View>{

        /**
         * These are package-private, so only classes in this package, such as the activity, can
         * call them.
         */
        abstract void getOldPassword(String pass);abstract void updatePassword(String pass);

    }

    interface Model extends BaseModel{
        Observable<PasswordBean>getOldPassword(String pass);
        Observable<BaseBean> updatePassword(String pass);

    }


}
