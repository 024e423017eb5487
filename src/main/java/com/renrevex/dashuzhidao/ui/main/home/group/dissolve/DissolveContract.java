/*
 * MVP contract for dissolving a team: the model returns an Observable of the API reply for a team
 * id, the presenter starts that call, and the view receives the reply in onLoadDissolve.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.dissolve;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;

import rx.Observable;

public interface DissolveContract {

    interface Model extends BaseModel {
        Observable<BaseBean> dissolve(int teamId);//解散小组
    }

    interface View extends BaseView {
        void onLoadDissolve(BaseBean baseBean);//加载解散小组
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void dissolve(int teamId);//解散小组
    }
}
