/*
 * Declares the MVP roles for loading one book page's questions: the Model returns an Observable
 * keyed by book id, page number and label, all passed as strings; the Presenter drives the load;
 * the View gets either the result or an error callback.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.exercisechoice;

import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookExerciseBean;

import rx.Observable;

public interface ExerciseChoiceContract {
    interface View extends BaseView {
        void onLoadBookExerciseList(BookExerciseBean result);
        void onLoadError();
    }

    interface Model extends BaseModel {
        Observable<BookExerciseBean> getBookExerciseByPage(String bookId,String pageNum,String pageLabel);
    }

    abstract class Presenter extends BasePresenter<Model,View> {
        abstract void getBookExerciseByPage(String bookId,String pageNum,String pageLabel);
    }
}
