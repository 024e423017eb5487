/*
 * Runs each model request and composes bindDestoryEvent with the presenter's getPublishSubject().
 * It then subscribes with a ProgressSubscriber built on the view's progress dialog. Only onNext is
 * overridden, and it hands the response to the view unchanged.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.booksearch;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookIndexBook;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BookSearchPresenter extends BookSearchContract.Presenter{

    @Override
    void getBookSearchList(String bookNum) {
        // mModel and mView come from BasePresenter; loadBooksSuccess receives the bean even when
        // isSuccess() is false and handles that case itself.
        mModel.getBookSearchList(bookNum).compose(RxSchedulerHelper.<BookIndexBook>bindDestoryEvent(getPublishSubject()))
                .subscribe(new ProgressSubscriber<BookIndexBook>(mView.getLftProgressDlg()) {
                    @Override
                    public void onNext(BookIndexBook bookIndexBook) {
                        mView.loadBooksSuccess(bookIndexBook);

                    }
                });
    }

    @Override
    void uploadBookCover(MultipartBody.Part image, RequestBody bookId) {
        mModel.uploadBookCover(image,bookId).compose(RxSchedulerHelper.<BaseBean>bindDestoryEvent(getPublishSubject()))
                .subscribe(new ProgressSubscriber<BaseBean>(mView.getLftProgressDlg()) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.uploadCoverSuccess(baseBean);

                    }
                });
    }
}
