/*
 * Builds the two network requests for the book assistant from the shared API client. Keyword
 * search is composed with the justIoMain transformer and recent books with cacheIoMain, so the two
 * calls are scheduled through different helpers.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bookbassistant;

import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookIndexBook;

import rx.Observable;

public class BookAssistantModel implements BookAssistantContract.Model {

    @Override
    public Observable<BookIndexBook> getBookSearchList(String isbn) {
        return HttpReq.getInstance().getDSApi().getBookSearchList(isbn)
                .compose(RxSchedulerHelper.<BookIndexBook>justIoMain());
    }

    @Override
    public Observable<BookIndexBook> getRecentBooks() {
        return HttpReq.getInstance().getDSApi().getRecentBooks()
                .compose(RxSchedulerHelper.<BookIndexBook>cacheIoMain());
    }

}
