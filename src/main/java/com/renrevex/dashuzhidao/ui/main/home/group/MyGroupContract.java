/*
 * Declares the presenter, view and model roles of the group screen. The presenter exposes two
 * loads, the model returns each as an Observable, and the view receives each result or a shared
 * error callback.
 */
package com.renrevex.dashuzhidao.ui.main.home.group;

import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.TeamBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.GroupBean;

import rx.Observable;

public interface MyGroupContract {

    abstract class Presenter extends BasePresenter<Model, View> {

        abstract void getMyGroupList();

        abstract void getGroupList();
    }

    interface View extends BaseView {
        void onLoadMyGroupList(TeamBean teamBean);

        void onLoadGroupList(GroupBean groupBean);

        void onLoadError();
    }

    interface Model extends BaseModel {
       Observable<TeamBean> getMyGroupList();
       Observable<GroupBean> getGroupList();
    }
}
