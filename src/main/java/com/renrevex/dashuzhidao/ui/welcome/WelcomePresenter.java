package com.renrevex.dashuzhidao.ui.welcome;

import com.renrevex.dashuzhidao.data.model.UpdateApp;
import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Subscribes to the model's update check and forwards each result to the view. An error or a user
 * cancel forwards null instead, so the view's routing still runs in those cases.
 */
public class WelcomePresenter extends WelcomeContract.Presenter {
    @Override
    void appUpdate() {
        mModel.appUpdate()
                .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<UpdateApp>(null,true) {
                    @Override
                    public void onNext(UpdateApp app) {
                        mView.appUpdateCheckFinish(app);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.appUpdateCheckFinish(null);
                    }

                    @Override
                    public void onUserCancel() {
                        mView.appUpdateCheckFinish(null);
                    }
                });
    }
}
