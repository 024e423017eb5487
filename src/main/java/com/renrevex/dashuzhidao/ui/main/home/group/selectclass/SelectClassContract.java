/*
 * MVP contract for the class picker: the model returns an Observable of the team class list, the
 * presenter starts the request, and the view gets either the reply in onLoadClassList or a call to
 * onLoadError.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.selectclass;

import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.TeamClassBean;

import rx.Observable;

public interface SelectClassContract {
    interface Model extends BaseModel {
        Observable<TeamClassBean> getTeamClassList();//班级列表
    }

    interface View extends BaseView {
        void onLoadClassList(TeamClassBean classBean);//班级列表

        void onLoadError();//加载所有班级失败
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void getTeamClassList();//班级列表
    }
}
