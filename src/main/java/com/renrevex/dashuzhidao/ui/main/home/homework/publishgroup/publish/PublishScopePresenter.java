/*
 * Runs each request from PublishScopeModel under a ProgressSubscriber built from the view's
 * progress dialog. Each onNext hands the bean to the matching View callback. The two list loads
 * also override onError: they keep the base handling and then call onLoadError, which puts the
 * screen into its empty error state.
 */
package com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.publish;

import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.frame.mvp.rx.subscribe.ProgressSubscriber;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.GroupBean;
import com.renrevex.dashuzhidao.ui.main.home.homework.publishgroup.bean.HistoryClassBean;

public class PublishScopePresenter extends PublishScopeContract.Presenter {
    @Override
    void getHistoryClassList() {
        // super.onError runs before onLoadError, so the ProgressSubscriber's own error handling
        // comes first and the empty view is shown after it.
        mModel.getHistoryClassList().subscribe(new ProgressSubscriber<HistoryClassBean>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(HistoryClassBean bean) {
                mView.onLoadHistoryClassList(bean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.onLoadError();
            }
        });
    }

    @Override
    void getGroupList() {
        mModel.getGroupList().subscribe(new ProgressSubscriber<GroupBean>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(GroupBean bean) {
                mView.onLoadPublishGroupList(bean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.onLoadError();
            }
        });
    }

    @Override
    void publishHomework(String title, String type, String publishId, String intro, String type_param, String bk_id) {
        // Only onNext is overridden here, so a failed publish is handled by ProgressSubscriber
        // alone and never reaches onLoadError.
        mModel.publishHomework(title, type, publishId, intro, type_param, bk_id).subscribe(new ProgressSubscriber<BaseBean>(mView.getLftProgressDlg()) {
            @Override
            public void onNext(BaseBean bean) {
                mView.publishHomework(bean);
            }
        });
    }
}
