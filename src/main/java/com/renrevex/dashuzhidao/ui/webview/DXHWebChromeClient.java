package com.renrevex.dashuzhidao.ui.webview;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Feeds the page's load progress to the DXHWebView's progress bar, and its title to the screen
 * holding the view when that screen is a DXHOnJsControlViewListenrer.
 */
public class DXHWebChromeClient extends WebChromeClient {

    private DXHWebView mDXHWebView;

    public DXHWebChromeClient(DXHWebView webView) {
        mDXHWebView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        mDXHWebView.getProgressBar().setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Context context = mDXHWebView.getContext();
        if (context instanceof DXHOnJsControlViewListenrer) {
            ((DXHOnJsControlViewListenrer) context).setTitleText(title);
        }
    }
}
