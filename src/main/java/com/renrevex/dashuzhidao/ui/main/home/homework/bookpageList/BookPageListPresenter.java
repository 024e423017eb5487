/*
 * Connects the model's page list request to the view. The Observable is bound to the presenter's
 * destroy event through getPublishSubject, and ProgressSubscriber is given the view's progress
 * dialog. Each emitted bean goes to onLoadBookPageListSuccess unchanged, so null or unsuccessful
 * results are sorted out by the view.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bookpageList;

import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookPageBean;

public class BookPageListPresenter extends BookPageListContract.Presenter {


    @Override
    void getBookPageList(String bookId) {

        // The book id is passed through unchanged; the activity supplies it from its intent extra.
        mModel.getBookPageList(bookId)
                .compose(RxSchedulerHelper.bindDestoryEvent(getPublishSubject()))
                .subscribe(new ProgressSubscriber<BookPageBean>(mView.getLftProgressDlg()) {

                    @Override
                    public void onNext(BookPageBean bookPageBean) {
                        mView.onLoadBookPageListSuccess(bookPageBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // ProgressSubscriber's own handling first, then the view's error state.
                        super.onError(e);
                        mView.onLoadError();
                    }
                });

    }


}
