/*
 * Declares the team member screen's three roles: the view receives a loaded list or an error, the
 * model returns an observable member list for an id, and the presenter links the two.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.teammember;

import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.TeamMemberBean;

import rx.Observable;

public interface TeamMemberContract {
    interface View extends BaseView {
        void onLoadTeamMemberList(TeamMemberBean data);

        void onLoadError();
    }

    interface Model extends BaseModel {
        /**
         * The id is the team id, as the presenter passes it.
         */
        Observable<TeamMemberBean> getTeamMemberList(int id);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void getTeamMemberList(int teamId);
    }
}
