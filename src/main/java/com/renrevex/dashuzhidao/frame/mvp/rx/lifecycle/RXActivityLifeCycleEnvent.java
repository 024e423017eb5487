/*
 * DESTROY is the only event, and bindDestoryEvent ends a request when it arrives.
 */
package com.renrevex.dashuzhidao.frame.mvp.rx.lifecycle;

/**
 * 页面生命周期事件，经PublishSubject发给绑定的请求
 */
public enum RXActivityLifeCycleEnvent {
    DESTROY
}
