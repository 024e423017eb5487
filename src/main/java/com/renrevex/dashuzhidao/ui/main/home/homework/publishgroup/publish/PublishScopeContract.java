/*
 * Defines the MVP contract for the publish-scope screen. Model returns an Observable for each of
 * the three requests: groups, history classes and publish. Presenter subscribes to them and
 * forwards each result to View, which also gets onLoadError when a list load fails.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.publish;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.GroupBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.HistoryClassBean;

import rx.Observable;

public interface PublishScopeContract {

    /**
     * Implemented by PublishScopeActivity. Each callback receives the bean decoded from one
     * request; the activity itself checks it for null and success.
     */
    interface View extends BaseView {
        /**
         * 返回组列表
         */
        void onLoadPublishGroupList(GroupBean bean);

        /**
         * 返回历史班级列表
         */
        void onLoadHistoryClassList(HistoryClassBean bean);

        /**
         * 发布作业
         */
        void publishHomework(BaseBean bean);


        /**
         * 加载失败
         */
        void onLoadError();
    }

    /**
     * The six publishHomework arguments pass through the presenter to the model in the same order:
     * title, type, publish ids, intro, question JSON and book id.
     */
    interface Model extends BaseModel {
        /**
         * 获取组列表
         */
        Observable<GroupBean> getGroupList();

        /**
         * 获取历史班级列表
         */
        Observable<HistoryClassBean> getHistoryClassList();

        /**
         * 发布作业
         */
        Observable<BaseBean> publishHomework(String title, String type, String publishId, String intro, String type_param, String bk_id);
    }

    /**
     * Its methods are package-private and abstract. PublishScopePresenter implements them, and the
     * activity calls them through mPresenter.
     */
    abstract class Presenter extends BasePresenter<Model, View> {

        /**
         * 获取组列表
         */
        abstract void getGroupList();

        /**
         * 获取历史班级列表
         */
        abstract void getHistoryClassList();

        /**
         * 发布作业
         */
        abstract void publishHomework(String title, String type, String publishId, String intro, String type_param, String bk_id);
    }
}
