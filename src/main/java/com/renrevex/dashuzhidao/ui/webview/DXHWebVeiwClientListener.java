package com.renrevex.dashuzhidao.ui.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 浏览器对页面加载的监听，DXHWebViewClient 把 WebViewClient 的回调转给它
 */
public interface DXHWebVeiwClientListener {
    /**
     * 页面开始加载
     */
    void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * 页面加载完成
     */
    void onPageFinished(WebView view, String url);

    /**
     * 页面加载失败
     */
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
