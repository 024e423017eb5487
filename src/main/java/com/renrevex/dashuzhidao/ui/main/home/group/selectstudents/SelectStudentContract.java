/*
 * Declares the three roles of the student-picking screen. The Model returns Rx Observables for the
 * roster and for the member submission, the Presenter subscribes to them, and the View receives
 * results through callbacks. Both requests report failure through the single onLoadError.
 */
package com.renrevex.dashuzhidao.ui.main.home.group.selectstudents;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;
import com.renrevex.dashuzhidao.ui.main.home.group.bean.StudentBean;

import rx.Observable;

/**
 * Description：小组-选择学生列表
 */
public interface SelectStudentContract {

    interface View extends BaseView {
        /**
         * 获取班级学生列表数据
         */
        void onLoadStudentList(StudentBean studentBean);

        /**
         * 创建小组、修改小组成员成功
         */
        void onLoadCreatSuccess(BaseBean baseBean);

        /**
         * 加载异常
         */
        void onLoadError();
    }

    /**
     * The abstract methods are package-private, so only classes in this package can call or
     * implement them.
     */
    abstract class Presenter extends BasePresenter<SelectStudentContract.Model, SelectStudentContract.View> {
        /**
         * 获取班级学生列表数据
         */
        abstract void getClassStudentList(int classId);

        /**
         * 创建小组
         */
        abstract void createTeam(String studentId, int teamId);
    }

    /**
     * Returns Observables without subscribing; the presenter decides when a request runs.
     */
    interface Model extends BaseModel {
        /**
         * 获取班级学生列表数据
         */
        Observable<StudentBean> getClassStudentList(int classId);


        /**
         * 创建小组（修改小组成员）
         */
        Observable<BaseBean> createTeam(String studentId, int teamId);
    }

}
