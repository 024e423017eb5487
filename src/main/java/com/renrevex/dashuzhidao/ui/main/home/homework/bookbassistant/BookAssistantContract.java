/*
 * Declares the MVP contract for the book assistant screen: a model that returns observables for
 * keyword search and recent books, a view that gets each result through its own callback, and a
 * presenter that connects the two.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.bookbassistant;

import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookIndexBook;

import rx.Observable;

public interface BookAssistantContract {

    interface Model extends BaseModel {
        /**
         * The parameter is named isbn, but the activity passes whatever keyword the user typed.
         */
        Observable<BookIndexBook> getBookSearchList(String isbn);

        Observable<BookIndexBook> getRecentBooks();

    }

    interface View extends BaseView {
        void onLoadBookSearchSuccess(BookIndexBook bookIndexBook);

        void onLoadRecentBooks(BookIndexBook bookIndexBook);

    }

    abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * Package-private, so only classes in this package can call or override it.
         */
        abstract void getBookSearchList(String isbn);

        abstract void getRecentBooks();

    }

}
