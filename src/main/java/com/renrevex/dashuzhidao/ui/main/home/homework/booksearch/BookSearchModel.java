/*
 * Turns each request into an Observable from the shared HttpReq API client and composes an
 * RxSchedulerHelper transformer before returning it, so the presenter only has to bind and
 * subscribe. The list query uses cacheNullIoMain, which takes two type parameters, while the
 * upload uses cacheIoMain with one.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.booksearch;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookIndexBook;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class BookSearchModel implements BookSearchContract.Model{

    @Override
    public Observable<BookIndexBook> getBookSearchList(String bookNum) {
        return HttpReq.getInstance().getDSApi().getBookSearchList(bookNum).compose(RxSchedulerHelper.<BookIndexBook,BookIndexBook>cacheNullIoMain());
    }

    @Override
    public Observable<BaseBean> uploadBookCover(MultipartBody.Part image, RequestBody bookId) {
        return HttpReq.getInstance().getDSApi().uploadBookCover(image,bookId).compose(RxSchedulerHelper.<BaseBean>cacheIoMain());
    }
}
