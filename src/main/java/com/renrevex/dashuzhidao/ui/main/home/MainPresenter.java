/*
 * Requests one page of homework from the model and passes the result or a failure to the view. It
 * keeps the latest subscription so a caller can cancel it. Each call overwrites the stored
 * subscription, so stopLastRequest reaches only the most recent request.
 */
package com.renrevex.dashuzhidao.ui.main.home;

import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.DefalutSubscriber;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.HomeworkBean;

import rx.Subscription;

public class MainPresenter extends MainContract.Presenter {

    private Subscription mLastSubscription=null;

    /**
     * Does nothing when no request has been made yet or the last one is already unsubscribed.
     */
    public void stopLastRequest() {
        if (mLastSubscription != null && !mLastSubscription.isUnsubscribed()) {
            mLastSubscription.unsubscribe();
        }
    }

    @Override
    void getHomeworkList(int rows,int page) {
        // Bound to the destroy event, and held in mLastSubscription so stopLastRequest can cancel it.
        mLastSubscription = mModel.getHomeworkList(rows,page).compose(RxSchedulerHelper.bindDestoryEvent(getPublishSubject()))
                .subscribe(new DefalutSubscriber<HomeworkBean>(){
                    @Override
                    public void onNext(HomeworkBean bean) {
                        mView.onloadUnHomeworkList(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber's handling runs first, then the view is told to show
                        // its error state.
                        super.onError(e);
                        mView.onLoadError();
                    }
                });
    }
}
