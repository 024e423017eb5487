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
         * Arguments are positional. The presenter and the activity use different names for the
         * last three parameters.
         */
        Observable<BaseBean> publishHomework(String bookId, String teaType, String gradeClass, String title,
                                             String description, String bookName);
    }

    /**
     * The presenter calls the model and reports the results back to the view.
     */
    abstract class Presenter extends BasePresenter<Model, View> {

        abstract void getClassList();

        abstract void publishHomework(String bookId, String teacherType, String classId, String title,
                                        String description, String bookName);

    }
}
