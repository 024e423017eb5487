/*
 * Runs each of the three team-name requests with a progress subscriber built on the view's
 * progress dialog and forwards every response to the matching view callback. Errors from
 * createTeamName and updateName only go to the base subscriber, so the view gets no callback for
 * them. A createTeam error also calls the view's onLoadError.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.teamname;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.CreateTeamName;

public class TeamNamePresenter extends TeamNameContract.Presenter {
    @Override
    void createTeamName(String teamName, int classId) {
        mModel.createTeamName(teamName, classId)
                .subscribe(new ProgressSubscriber<CreateTeamName>(mView.getLftProgressDlg()) {
                    @Override
                    public void onNext(CreateTeamName data) {
                        // The view checks the result and, on success, calls createTeam on this
                        // presenter with the new team id.
                        mView.onLoadCreate(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the base handling runs; the view is not told of the error.
                        super.onError(e);
                    }
                });
    }

    @Override
    void updateName(String teamName, int teamId) {
        mModel.updateName(teamName, teamId)
                .subscribe(new ProgressSubscriber<BaseBean>(mView.getLftProgressDlg()) {
                    @Override
                    public void onNext(BaseBean data) {
                        mView.onUpdateName(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    void createTeam(String userId, int teamId) {
        mModel.createTeam(userId, teamId)
                .subscribe(new ProgressSubscriber<BaseBean>(mView.getLftProgressDlg()) {
                    @Override
                    public void onNext(BaseBean data) {
                        // Final step of creation; on success the view returns to the group list.
                        mView.onLoadCreatSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Unlike the other two requests, an error here also reaches the view.
                        mView.onLoadError();
                    }
                });
    }
}
