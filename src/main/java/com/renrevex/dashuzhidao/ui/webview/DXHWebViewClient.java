/*
 * Handles navigation and page events for a DXHWebView. Every link the page follows is claimed:
 * tel: links ask for phone permission through BaseActivity and then dial, other non-http schemes
 * go to an outside app, and http or https links go back through DXHWebView.loadUrl, so own-site
 * pages get their parameters and signed headers. The progress bar is shown at page start if
 * allowed and hidden at finish, and the wrapper's listener hears start, finish and main-frame
 * errors. loadErrorPage is an empty hook for subclasses.
 */
package com.renrevex.dashuzhidao.ui.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrevex.dashuzhidao.frame.ui.base.BaseActivity;
import com.renrevex.dashuzhidao.util.UIUtils;

import rx.functions.Action1;

public class DXHWebViewClient extends WebViewClient {

    private static final String TEL = "tel:";
    private DXHWebView mDXHWebView;
    private Context mContext;

    public DXHWebViewClient(DXHWebView webView){
        mContext = webView.getContext();
        mDXHWebView = webView;
    }

    private WebView getWebView(){
        return mDXHWebView.getDXHWebView();
    }

    /**
     * 拨打电话
     * @param telUrl
     */
    private void callPhone(String telUrl){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse(telUrl));
        UIUtils.startLFTActivityNewTask(mContext, intent);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        if (url.startsWith(TEL)) {
            if(mContext != null && (mContext instanceof BaseActivity)){
                ((BaseActivity)mContext).grantPhone(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(aBoolean) {
                            callPhone(url.trim());
                        }
                    }
                });
            }
        } else if(!url.startsWith("http")){
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
            } catch (Exception e){

            }
        }else {
            mDXHWebView.loadUrl(url);
        }
        return true;
    }

    /**
     * 接收加载失败错误(6.0已过时)
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // From Android 6.0, the default newer onReceivedError passes main-frame errors to this
        // older one, so returning here keeps each error from being handled twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
        DXHWebVeiwClientListener dxhWebVeiwClientListener = mDXHWebView.getDXHWebVeiwClientListener();
        if (dxhWebVeiwClientListener != null)
            dxhWebVeiwClientListener.onReceivedError(view, errorCode, description, failingUrl);

        loadErrorPage(getErrorText(errorCode));
    }

    /**
     * 接收加载失败错误(6.0及以上加载错误使用此方法)
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // 只处理主页面的错误，图片等子资源失败不换错误页
        if (!request.isForMainFrame()) {
            return;
        }
        DXHWebVeiwClientListener dxhWebVeiwClientListener = mDXHWebView.getDXHWebVeiwClientListener();
        if (dxhWebVeiwClientListener != null) {
            dxhWebVeiwClientListener.onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }

        loadErrorPage(getErrorText(error.getErrorCode()));
    }

    /**
     * 证书错误时取消加载
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error stops that load.
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mDXHWebView.getProgressBar().setVisibility(View.GONE);
        DXHWebVeiwClientListener dxhWebVeiwClientListener = mDXHWebView.getDXHWebVeiwClientListener();
        if (dxhWebVeiwClientListener != null) {
            dxhWebVeiwClientListener.onPageFinished(view, url);
        }
        // After each page, reads the first meta tag named description, in any letter case, and
        // passes its content to the object exposed as dszdAndroid.
        view.loadUrl("javascript:(function()" +
                "{var meta=document.getElementsByTagName('meta');" +
                "for(i in meta){" +
                "if(typeof meta[i].name!=\"undefined\"&&" +
                "meta[i].name.toLowerCase()==\"description\")" +
                "{window.dszdAndroid.onGetHtmlDescription(meta[i].content);break}}})()");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The bar is shown only when the wrapper allows it.
        if(mDXHWebView.getShowProgress()) {
            mDXHWebView.getProgressBar().setVisibility(View.VISIBLE);
        }

        DXHWebVeiwClientListener dxhWebVeiwClientListener = mDXHWebView.getDXHWebVeiwClientListener();
        if (dxhWebVeiwClientListener != null)
            dxhWebVeiwClientListener.onPageStarted(view, url, favicon);
    }

    /**
     * Maps network error codes to user text: host lookup or connect failures say check the
     * network, proxy authentication and timeouts say the request timed out. Any other code gives
     * an empty string.
     */
    private String getErrorText(int errorCode ){
        String error = "";
        switch (errorCode) {
            case ERROR_HOST_LOOKUP:
            case ERROR_CONNECT:
                error = "请检查网络链接";
                break;
            case ERROR_PROXY_AUTHENTICATION:
                error = "超时了，请检查网络代理";
                break;
            case ERROR_TIMEOUT:
                error = "超时了，你的网络太慢啦~~";
                break;
        }

        return error;
    }

    /**
     * 加载错误页面，默认不做处理
     */
    public void loadErrorPage(String info) {
    }
}
