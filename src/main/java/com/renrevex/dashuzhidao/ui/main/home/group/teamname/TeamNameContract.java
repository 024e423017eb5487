/*
 * Declares the team-name screen's view callbacks, the three server calls the model makes and the
 * presenter methods that link them. Creating a team calls createTeamName and then createTeam,
 * while renaming calls updateName alone.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.teamname;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.CreateTeamName;

import rx.Observable;

public interface TeamNameContract {
    interface View extends BaseView {
        void onLoadCreate(CreateTeamName data);

        void onUpdateName(BaseBean data);

        void onLoadCreatSuccess(BaseBean data);

        void onLoadError();
    }

    interface Model extends BaseModel {
        /**
         * The result id of this response is the teamId later given to createTeam.
         */
        Observable<CreateTeamName> createTeamName(String teamName, int classId);

        /**
         * Renames an existing team, given by its id.
         */
        Observable<BaseBean> updateName(String teamName, int teamId);

        /**
         * userId carries the comma-joined student ids that the activity builds.
         */
        Observable<BaseBean> createTeam(String userId, int teamId);

    }

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void createTeamName(String teamName, int classId);

        abstract void updateName(String teamName, int teamId);

        abstract void createTeam(String userId, int teamId);

    }
}
