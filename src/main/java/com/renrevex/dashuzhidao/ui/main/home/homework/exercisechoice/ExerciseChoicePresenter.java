/*
 * Subscribes to the model's Observable with a ProgressSubscriber built on the view's progress
 * dialog. Each result goes to the view's onLoadBookExerciseList; on error, the base subscriber's
 * handling runs first and the view's onLoadError follows.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.exercisechoice;

import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookExerciseBean;

public class ExerciseChoicePresenter extends ExerciseChoiceContract.Presenter {

    @Override
    void getBookExerciseByPage(String bookId,String pageNum,String pageLabel) {
        mModel.getBookExerciseByPage(bookId, pageNum, pageLabel).subscribe(new ProgressSubscriber<BookExerciseBean>(mView.getLftProgressDlg())
        {
            @Override
            public void onNext(BookExerciseBean result) {
                mView.onLoadBookExerciseList(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.onLoadError();
            }
        });
    }
}
