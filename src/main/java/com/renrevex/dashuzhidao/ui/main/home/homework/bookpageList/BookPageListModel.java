/*
 * Fetches a book's page list from the DS API for the given id and applies
 * RxSchedulerHelper.cacheIoMain to the returned Observable before the presenter subscribes.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bookpageList;

import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookPageBean;

import rx.Observable;

public class BookPageListModel implements BookPageListContract.Model {
    @Override
    public Observable<BookPageBean> getBookPageList(String bookId) {
        return HttpReq.getInstance().getDSApi().getBookPageList(bookId)
                .compose(RxSchedulerHelper.<BookPageBean>cacheIoMain());
    }
}
