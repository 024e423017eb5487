/*
 * Declares the three roles of the book search screen. The View receives a book list, an error or
 * an upload result. The Presenter is tied to Model and View through BasePresenter's type
 * parameters. The Model returns each request as an rx Observable. A signature change here must be
 * made in the activity, presenter and model alike.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.booksearch;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookIndexBook;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * 约定View
 *
 */
public interface BookSearchContract {
    // 用户View层必须具备的能力
    interface View extends BaseView {
        void loadBooksSuccess(BookIndexBook bookIndexBook);
        void onLoadError();
        void uploadCoverSuccess(BaseBean baseBean);
    }

    // 定义Persenter抽象类泛型为Model, View;模板模式
    abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * bookNum is the bar code the activity reads from its KEY_BAR_CODE extra.
         */
        abstract void getBookSearchList(String bookNum);
        abstract void uploadBookCover(MultipartBody.Part image,RequestBody bookId);
    }

    // Modle层
    interface Model extends BaseModel {
        Observable<BookIndexBook> getBookSearchList(String bookNum);
        Observable<BaseBean> uploadBookCover(MultipartBody.Part image,RequestBody bookId);
    }
}
