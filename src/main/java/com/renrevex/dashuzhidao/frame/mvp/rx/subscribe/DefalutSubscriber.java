package com.renrevex.dashuzhidao.frame.mvp.rx.subscribe;

import com.google.gson.Gson;
import com.renrevex.dashuzhidao.bean.BaseBean;
import com.renrevex.dashuzhidao.view.ToastMgr;

import java.io.IOException;

import retrofit2.HttpException;

import rx.Subscriber;

/**
 * 默认订阅者：只需实现onNext，请求出错时提示用户
 */
public abstract class DefalutSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    /**
     * Subclasses that override this call super first, then switch their page to its error state.
     */
    @Override
    public void onError(Throwable e) {
        // IOException covers no network, timeouts and unknown hosts; an HTTP error shows the
        // message its body carries (the backend's refusal; the body can be read once only), and
        // anything else (a response that does not parse) is shown with its own message.
        String message = e instanceof HttpException ? message((HttpException) e) : null;
        if (e instanceof IOException) {
            ToastMgr.builder.show("网络连接失败，请检查网络");
        } else if (message != null) {
            ToastMgr.builder.show(message);
        } else {
            ToastMgr.builder.show("请求失败：" + e.getMessage());
        }
    }

    private static String message(HttpException e) {
        try {
            return new Gson().fromJson(e.response().errorBody().string(), BaseBean.class).getMessage();
        } catch (Exception ignored) {
            return null;
        }
    }
}
