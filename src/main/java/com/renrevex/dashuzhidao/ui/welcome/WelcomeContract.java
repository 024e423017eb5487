package com.renrevex.dashuzhidao.ui.welcome;

import com.renrevex.dashuzhidao.data.model.UpdateApp;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseModel;
import com.renrevex.dashuzhidao.frame.mvp.base.BasePresenter;
import com.renrevex.dashuzhidao.frame.mvp.base.BaseView;

import rx.Observable;

/**
 * Declares the welcome screen's MVP roles. The presenter pulls the Model.appUpdate Observable and
 * hands the result, or null on failure, to View.appUpdateCheckFinish.
 */
public interface WelcomeContract {

    abstract class Presenter extends BasePresenter<Model, View> {
        abstract void appUpdate();
    }

    interface Model extends BaseModel {
        Observable<UpdateApp> appUpdate();
    }

    interface View extends BaseView {
        void appUpdateCheckFinish(UpdateApp app);
    }
}
