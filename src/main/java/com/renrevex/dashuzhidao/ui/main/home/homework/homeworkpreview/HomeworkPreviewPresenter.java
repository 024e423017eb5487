/*
 * Subscribes to the model's preview request and routes the outcome to the view. Data goes to
 * onloadHomeworkPreviewList, errors go to onloadHomeworkPreviewError after the
 * ProgressSubscriber's own handling, and a user cancel goes to onLoadUserCancel. The subscription
 * is bound to the destroy event taken from getPublishSubject.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.homeworkpreview;

import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.HomeworkPreviewBean;

public class HomeworkPreviewPresenter extends IHomeworkPreviewContract.Presenter {

    @Override
    void getHomeworkPreviewList(int homeworkId) {
        mModel.getHomeworkPreviewList(homeworkId).compose(RxSchedulerHelper.bindDestoryEvent(getPublishSubject())).subscribe(new ProgressSubscriber<HomeworkPreviewBean>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(HomeworkPreviewBean homeworkPreviewBean) {
                mView.onloadHomeworkPreviewList(homeworkPreviewBean);
            }

            @Override
            public void onError(Throwable throwable) {
                // The base subscriber's error handling runs before the view is told to show its
                // empty state.
                super.onError(throwable);
                mView.onloadHomeworkPreviewError();
            }

            @Override
            public void onUserCancel() {
                mView.onLoadUserCancel();
            }
        });
    }
}
