/*
 * Wraps the update-user API call that carries the new password.
 */
package com.renrevex.dashuzhidao.ui.login.password;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;

import rx.Observable;

public class LoginSetPasswordModel implements LoginSetPasswordContract.Model {

    @Override
    public Observable<BaseBean> updateUserInfo(String password) {
        // Only the second argument carries data; the other three are passed as empty strings, and
        // the RxSchedulerHelper transformer is applied before the caller subscribes.
        return HttpReq.getInstance().getDSApi().updateUserInfo("", password, "", "")
                .compose(RxSchedulerHelper.<BaseBean>ioMainNoCache());
    }
}
