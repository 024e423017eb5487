/*
 * Ties together the three roles of the homework preview screen. The view receives a loaded bean,
 * an error or a cancel; the model returns the request as an Observable; and the presenter, typed
 * on both through BasePresenter, exposes one package-private load call.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.homeworkpreview;

import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.HomeworkPreviewBean;

import rx.Observable;

public interface IHomeworkPreviewContract {

    interface View extends BaseView {
        void onloadHomeworkPreviewList(HomeworkPreviewBean bean);
        void onloadHomeworkPreviewError();
        void onLoadUserCancel();
    }
    interface Model extends BaseModel {
        Observable<HomeworkPreviewBean> getHomeworkPreviewList(int homeworkId);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void getHomeworkPreviewList(int homeworkId);
    }
}
