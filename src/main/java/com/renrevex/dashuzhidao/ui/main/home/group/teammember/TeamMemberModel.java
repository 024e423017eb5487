/*
 * Builds the member list request on the shared API client for a team id and composes it with the
 * justIoMain transform from RxSchedulerHelper before returning the observable.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.teammember;

import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.TeamMemberBean;

import rx.Observable;

public class TeamMemberModel implements TeamMemberContract.Model {

    @Override
    public Observable<TeamMemberBean> getTeamMemberList(int teamId) {
        return HttpReq.getInstance()
                .getDSApi()
                .getTeamMemberList(teamId)
                .compose(RxSchedulerHelper.justIoMain());
    }
}
