/*
 * Defines the MVP contract for the class-selection screen. The Model returns Rx Observables for
 * loading the class list and publishing a homework. The Presenter subscribes to them and reports
 * the outcome through the three View callbacks.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.allclasses;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.ClassBean;

import rx.Observable;

public interface AllClassesContract {

    interface View extends BaseView {
        void onLoadClassList(ClassBean classBean);
        void publishHomework(BaseBean baseBean);
        void onLoadError();
    }

    interface Model extends BaseModel {
        Observable<ClassBean> getClassList();
        /**
         * The parameter order must match the activity's call: title, a type value, comma-joined
         * class ids, then PUBLISH_DATA entries 1 to 3.
         */
        Observable<BaseBean> publishHomework(String title, String type, String publishId, String intro,
                                             String type_param, String bk_id);
    }

    abstract class Presenter extends BasePresenter<Model, View> {

        /**
         * These abstract methods are package-private, so only types in this package can implement
         * or call them.
         */
        abstract void getClassList();

        abstract void publishHomework(String title, String type, String publishId, String intro,
                                        String type_param, String bk_id);

    }
}
