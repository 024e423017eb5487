/*
 * Connects the model's Observables to the view. Each request is subscribed with a
 * ProgressSubscriber bound to the view's progress dialog. The first emitted value is passed
 * straight to the matching View callback.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.allclasses;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.ClassBean;

public class AllClassesPresenter extends AllClassesContract.Presenter {

    @Override
    void getClassList() {
        mModel.getClassList()
                .subscribe(new ProgressSubscriber<ClassBean>(mView.getLftProgressDlg()) {
                    @Override
                    public void onNext(ClassBean classBean) {
                        mView.onLoadClassList(classBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler runs first, and then the view shows its error state so
                        // that a tap can retry the load.
                        super.onError(e);
                        mView.onLoadError();
                    }
                });
    }

    @Override
    void publishHomework(String title, String type, String publishId, String intro,
                         String type_param, String bk_id) {
        mModel.publishHomework(title, type, publishId, intro, type_param, bk_id)
                .subscribe(new ProgressSubscriber<BaseBean>(mView.getLftProgressDlg()){
                    @Override
                    public void onNext(BaseBean baseBean) {
                        mView.publishHomework(baseBean);
                    }
                });
    }
}
