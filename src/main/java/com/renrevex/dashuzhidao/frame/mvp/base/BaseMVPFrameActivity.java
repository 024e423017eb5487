/*
 * Activity base that builds its presenter and model by reflection from the subclass's two type
 * arguments and wires them to the page and to its lifecycle subject. Only then does it set the
 * layout and call initLoad. onDestroy fires DESTROY on that subject, which ends requests bound
 * with RxSchedulerHelper.bindDestoryEvent. A subclass must extend this class directly with
 * concrete type arguments, because RefectUtil reads getGenericSuperclass.
 */
package com.renrevex.dashuzhidao.frame.mvp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renrevex.dashuzhidao.frame.mvp.rx.lifecycle.RXActivityLifeCycleEnvent;
import com.renrevex.dashuzhidao.frame.mvp.util.RefectUtil;
import com.renrevex.dashuzhidao.frame.ui.base.BaseActivity;
import com.renrevex.dashuzhidao.view.LftProgressDlg;

import rx.subjects.PublishSubject;

/**
 * Activity基类；<p>
 * 持有Presenter和Model对象，并管理RXJava生命周期。The presenter is attached before the layout
 * (getLayoutId) is set, so initData/initView/initListener may use it; initLoad runs last.
 */
public abstract class BaseMVPFrameActivity<P extends BasePresenter, M extends BaseModel> extends BaseActivity implements BaseView {

    protected final PublishSubject<RXActivityLifeCycleEnvent> mPublishSubject = PublishSubject.create();
    public P mPresenter;
    public M mModel;
    private LftProgressDlg mLftProgressDlg;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLftProgressDlg = new LftProgressDlg(this);
        // Index 0 is P and index 1 is M; a type with no no-argument constructor throws
        // IllegalStateException here.
        mPresenter = RefectUtil.getT(this, 0);
        mModel = RefectUtil.getT(this, 1);
        mPresenter.setPublishSubject(mPublishSubject);
        mPresenter.attachMV(mModel, this);
        setContentView(getLayoutId());
        initLoad();
    }

    protected abstract int getLayoutId();

    /**
     * 页面初始化完成后加载数据
     */
    public void initLoad() {
    }

    @Override
    public void onGetDataStart() {
    }

    @Override
    public LftProgressDlg getLftProgressDlg() {
        return mLftProgressDlg;
    }

    @Override
    protected void onDestroy() {
        mLftProgressDlg.dismiss();
        mPresenter.detachMV();
        mPublishSubject.onNext(RXActivityLifeCycleEnvent.DESTROY);
        super.onDestroy();
    }
}
