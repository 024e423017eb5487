/*
 * Base presenter holding the model and view given by attachMV and the page's lifecycle subject
 * given by setPublishSubject. BaseMVPFrameActivity sets both in onCreate and calls detachMV in
 * onDestroy.
 */
package com.renrevex.dashuzhidao.frame.mvp.base;

import com.renrevex.dashuzhidao.frame.mvp.rx.lifecycle.RXActivityLifeCycleEnvent;

import rx.subjects.PublishSubject;

/**
 * 所有Presenter需要继承的基类；<p>
 * 持有Model和View，并持有页面的生命周期事件，供RxSchedulerHelper.bindDestoryEvent使用。
 */
public abstract class BasePresenter<M, V> {
    public M mModel;
    public V mView;
    private PublishSubject<RXActivityLifeCycleEnvent> mPublishSubject;

    public void setPublishSubject(PublishSubject<RXActivityLifeCycleEnvent> publishSubject) {
        mPublishSubject = publishSubject;
    }

    public PublishSubject<RXActivityLifeCycleEnvent> getPublishSubject() {
        return mPublishSubject;
    }

    public void attachMV(M model, V view) {
        mModel = model;
        mView = view;
    }

    /**
     * Drops the page's model and view when the page is destroyed.
     */
    public void detachMV() {
        // After this, mModel and mView are null, so a callback that arrives later must check them
        // before use.
        mModel = null;
        mView = null;
    }
}
