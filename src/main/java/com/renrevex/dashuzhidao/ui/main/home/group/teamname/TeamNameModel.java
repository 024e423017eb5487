/*
 * Builds the three team requests on the shared API client. Each method returns the client's
 * observable composed with a scheduler transform from RxSchedulerHelper; createTeamName and
 * updateName both use justIoMain.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.teamname;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.CreateTeamName;

import rx.Observable;

public class TeamNameModel implements TeamNameContract.Model {
    @Override
    public Observable<CreateTeamName> createTeamName(String teamName, int classId) {
        return HttpReq.getInstance()
                .getDSApi()
                .createTeamName(teamName, classId)
                .compose(RxSchedulerHelper.justIoMain());
    }

    @Override
    public Observable<BaseBean> updateName(String teamName, int teamId) {
        return HttpReq.getInstance()
                .getDSApi()
                .updateName(teamName, teamId)
                .compose(RxSchedulerHelper.justIoMain());
    }

    @Override
    public Observable<BaseBean> createTeam(String userId, int teamId) {
        // createTeam alone composes cacheNullIoMain, with its type argument given explicitly,
        // instead of justIoMain.
        return HttpReq.getInstance()
                .getDSApi()
                .createTeam(userId, teamId)
                .compose(RxSchedulerHelper.<BaseBean > cacheNullIoMain());
    }
}
