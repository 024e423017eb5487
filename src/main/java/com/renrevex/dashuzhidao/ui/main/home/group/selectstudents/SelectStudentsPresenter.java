/*
 * Subscribes to each model Observable with a ProgressSubscriber tied to the view's progress
 * dialog, then forwards the outcome to the view. A response goes to the matching callback, and any
 * error goes to onLoadError.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.selectstudents;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.StudentBean;

/**
 * Description：小组-选择学生列表
 */
public class SelectStudentsPresenter extends SelectStudentContract.Presenter{
    @Override
    void getClassStudentList(int classId){
        mModel.getClassStudentList(classId).subscribe(new ProgressSubscriber<StudentBean>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(StudentBean studentBean) {
                // The response is passed on unchecked; the view handles null and isSuccess itself.
                mView.onLoadStudentList(studentBean);
            }

            @Override
            public void onError(Throwable e) {
                // Runs ProgressSubscriber's own error handling before the view switches to its
                // error state.
                super.onError(e);
                mView.onLoadError();
            }
        });

    }

    @Override
    void createTeam(String studentId, int teamId) {
        mModel.createTeam(studentId,teamId).subscribe(new ProgressSubscriber<BaseBean>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(BaseBean baseBean) {
                // Even a reply with isSuccess false arrives here, and onLoadCreatSuccess picks the
                // toast based on that flag.
                mView.onLoadCreatSuccess(baseBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.onLoadError();
            }
        });
    }
}
