/*
 * Subscribes to the model's member list with a progress subscriber built on the view's progress
 * dialog and passes each response to the view's onLoadTeamMemberList.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.teammember;

import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.TeamMemberBean;

public class TeamMemberPresenter extends TeamMemberContract.Presenter {
    @Override
    void getTeamMemberList(int teamId) {
        mModel.getTeamMemberList(teamId)
                .subscribe(new ProgressSubscriber<TeamMemberBean>(mView.getLftProgressDlg()) {
                    @Override
                    public void onNext(TeamMemberBean data) {
                        mView.onLoadTeamMemberList(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs the base error handling first, then tells the view, which shows the
                        // empty view with the error hint.
                        super.onError(e);
                        mView.onLoadError();
                    }
                });
    }
}
