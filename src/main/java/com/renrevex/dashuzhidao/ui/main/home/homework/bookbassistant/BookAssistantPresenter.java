/*
 * Connects the view and model for the book assistant. Each call subscribes to a model observable
 * and binds it to the presenter's destroy subject, so a result that arrives after teardown isn't
 * delivered. Each call also passes the view's progress dialog to a ProgressSubscriber. On success
 * the result goes straight to the matching view callback.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bookbassistant;

import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookIndexBook;

public class BookAssistantPresenter extends BookAssistantContract.Presenter {


    @Override
    void getBookSearchList(String isbn) {
        mModel.getBookSearchList(isbn)
                //绑定生命周期
                .compose(RxSchedulerHelper.<BookIndexBook>bindDestoryEvent(getPublishSubject()))
                .subscribe(new ProgressSubscriber<BookIndexBook>(mView.getLftProgressDlg()) {
                    @Override
                    public void onNext(BookIndexBook bookIndexBook) {
                        mView.onLoadBookSearchSuccess(bookIndexBook);
                    }

                    @Override
                    public void onError(Throwable responeThrowable) {
                        // Errors are handled only by ProgressSubscriber. The view gets no
                        // callback, so a failed search leaves the screen as it was.
                        super.onError(responeThrowable);
                    }
                });
    }

    @Override
    void getRecentBooks() {
        mModel.getRecentBooks()
                //绑定生命周期
                .compose(RxSchedulerHelper.<BookIndexBook>bindDestoryEvent(getPublishSubject()))
                .subscribe(new ProgressSubscriber<BookIndexBook>(mView.getLftProgressDlg()) {
                    @Override
                    public void onNext(BookIndexBook bookIndexBook) {
                        mView.onLoadRecentBooks(bookIndexBook);
                    }

                    @Override
                    public void onError(Throwable responeThrowable) {
                        // A failed load doesn't call onLoadRecentBooks, so the empty view isn't
                        // shown for network errors. Only ProgressSubscriber's own error handling
                        // runs.
                        super.onError(responeThrowable);
                    }
                });
    }
}
