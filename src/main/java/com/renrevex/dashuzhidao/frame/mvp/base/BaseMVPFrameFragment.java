/*
 * Gives each fragment a presenter and model built from its generic type arguments, wired together
 * in onCreate and detached in onDestroy. The presenter receives a shared subject on which the
 * fragment emits DESTROY, and the progress dialog is borrowed from the host activity when that
 * activity is a BaseView.
 */
package com.renrevex.dashuzhidao.frame.mvp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renrevex.dashuzhidao.frame.mvp.rx.lifecycle.RXActivityLifeCycleEnvent;
import com.renrevex.dashuzhidao.frame.mvp.util.RefectUtil;
import com.renrevex.dashuzhidao.frame.ui.base.BaseFragment;
import com.renrevex.dashuzhidao.view.LftProgressDlg;

import rx.subjects.PublishSubject;

/**
 * Fragment基类；<p>
 * 持有Presenter和Model对象，并管理RXJava生命周期。
 */

public class BaseMVPFrameFragment<P extends BasePresenter, M extends BaseModel> extends BaseFragment implements BaseView {

    protected final PublishSubject<RXActivityLifeCycleEnvent> mPublishSubject = PublishSubject.create();
    public P mPresenter;
    public M mModel;
    private LftProgressDlg mLftProgressDlg;

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachMV();
        }
        // DESTROY is sent after detaching and before super.onDestroy runs.
        mPublishSubject.onNext(RXActivityLifeCycleEnvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onGetDataStart() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index 0 gives the presenter, index 1 the model, matching P and M.
        mPresenter = RefectUtil.getT(this, 0);
        mModel = RefectUtil.getT(this, 1);
        // The subject is handed over before attachMV so the presenter already holds it once
        // attached.
        mPresenter.setPublishSubject(mPublishSubject);
        mPresenter.attachMV(mModel, this);
        if (getActivity() instanceof BaseView) {
            mLftProgressDlg = ((BaseView) getActivity()).getLftProgressDlg();
        } else {
            // Otherwise the fragment creates its own dialog for the host activity.
            mLftProgressDlg = new LftProgressDlg(getActivity());
        }
    }

    @Override
    public LftProgressDlg getLftProgressDlg() {
        return mLftProgressDlg;
    }
}
