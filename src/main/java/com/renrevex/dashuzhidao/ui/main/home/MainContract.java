package com.renrevex.dashuzhidao.ui.main.home;

import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;
import com.renrevex.dashuzhidao.ui.main.home.homework.bean.HomeworkBean;

import rx.Observable;

/**
 * Contract for the home tab's paged homework list.
 */
public interface MainContract {

    interface Model extends BaseModel {

        /**
         * Read unfinished homework
         */
        Observable<HomeworkBean> getHomeworkList(int rows, int page);
    }

    interface View extends BaseView {

        /**
         * Read unfinished Homework
         * @param bean Homework entity
         */
        void onloadUnHomeworkList(HomeworkBean bean);

        /**
         *Unable to load data, failed loading
         */
        void onLoadError();
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * Get a list of homework
         */
        abstract  void getHomeworkList(int rows,int page);
    }

}
