/*
 * Declares the MVP contract for the page list screen: the model returns an Rx Observable of a
 * book's page data for a book id, the presenter requests it, and the view receives either the
 * loaded bean or an error callback.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bookpageList;

import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookPageBean;

import rx.Observable;

public interface BookPageListContract {

    interface Model extends BaseModel {

        Observable<BookPageBean> getBookPageList(String bookId);

    }

    interface View extends BaseView {


        void onLoadBookPageListSuccess(BookPageBean bookPageBean);

        void onLoadError();
    }

    abstract class Presenter extends BasePresenter<BookPageListContract.Model, BookPageListContract.View> {

        abstract void getBookPageList(String bookId);
    }
}
