/*
 * Fetches one page's question list through the shared HTTP client's API and applies the
 * RxSchedulerHelper.cacheIoMain transformer, handing the Observable to the presenter, which
 * subscribes to it.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.exercisechoice;

import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.frame.mvp.rx.RxSchedulerHelper;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.BookExerciseBean;

import rx.Observable;

public class ExerciseChoiceModel implements ExerciseChoiceContract.Model {
    @Override
    public Observable<BookExerciseBean> getBookExerciseByPage(String bookId,String pageNum,String pageLabel) {
        return HttpReq.getInstance().getDSApi().getBookExerciseList(bookId,pageNum,pageLabel)
                .compose(RxSchedulerHelper.cacheIoMain());
    }
}
