/*
 * Builds the two password-change requests as Observables from the shared HttpReq API. Each passes
 * through the RxSchedulerHelper.ioMainNoCache() transformer and is returned unsubscribed to the
 * presenter.
 */
package com.renrevex.dashuzhidao.ui.main.personal.changepassword;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.ui.main.personal.changepassword.bean.PasswordBean;

import rx.Observable;

public class ChangPasswordModel implements ChangPasswordContract.Model {
    @Override
    public Observable<PasswordBean> getOldPassword(String pass) {
        return HttpReq.getInstance()
                .getDSApi()
                .getOldpassword(pass)
                .compose(RxSchedulerHelper.<PasswordBean>ioMainNoCache());
    }

    @Override
    public Observable<BaseBean> updatePassword(String pass) {
        return HttpReq.getInstance()
                .getDSApi()
                .updateUserInfo("",pass,"","")
                .compose(RxSchedulerHelper.<BaseBean>ioMainNoCache());
    }
}
