/*
 * Receives calls from script in a WebView page and carries them out natively; the methods marked
 * JavascriptInterface are the ones a page can invoke once this object is registered on the
 * WebView. Calls that change the page chrome (share, back and title views, top and bottom areas,
 * the open-in-browser button) are forwarded unchanged to the DXHOnJsControlViewListenrer given to
 * the third constructor, and are silently dropped otherwise. Navigation calls open in-app browser
 * pages, the system browser or the video screen from the stored Activity, or finish it. callJs
 * goes the other way and runs script in the page, and the MSG_JS_BRIDGE constants give message
 * codes counted from one base value.
 */
package com.renrevex.dashuzhidao.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.renrevex.dashuzhidao.Config;
import com.renrevex.dashuzhidao.ui.download.DownloadManager;
import com.renrevex.dashuzhidao.util.ReloginDlg;
import com.renrevex.dashuzhidao.util.UIUtils;
import com.renrevex.dashuzhidao.view.ToastMgr;
import com.renrevex.video.DXHVideoActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

/**
 * 网页与客户端互动
 */
public class DXHJSBridge implements DXHOnJsToAndroidListener {

    /**
     * The page host and the Activity used to launch screens and to finish; every constructor sets
     * both.
     */
    private WebView mWebView;
    private Activity mActivity;
    /**
     * Created only by the listener constructor, so it stays null for the other two.
     */
    private RxPermissions mRxPermissions;
    /**
     * Set only by the second constructor.
     */
    private JsBridgeCallBack mJsBridgeCallBack;
    private DXHOnJsControlViewListenrer mDXHOnJsControlViewListenrer;
    //是否刷新
    private boolean refresh = false;

    /**
     * Only these accessors touch the flag; no bridge method reads or changes it, so its meaning is
     * up to the holder.
     */
    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
    /**
     * Without a listener, every view-control call from the page is ignored.
     */
    public DXHJSBridge(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
    }

    public DXHJSBridge(Activity activity, WebView webView, JsBridgeCallBack jsBridgeCallBack) {
        this.mActivity = activity;
        this.mWebView = webView;
        this.mJsBridgeCallBack = jsBridgeCallBack;
    }

    /**
     * The only constructor that wires up view control and creates RxPermissions for the Activity.
     */
    public DXHJSBridge(Activity activity, WebView webView, DXHOnJsControlViewListenrer listenrer) {
        this.mActivity = activity;
        this.mWebView = webView;
        this.mDXHOnJsControlViewListenrer = listenrer;
        this.mRxPermissions = new RxPermissions(activity);
    }

    /**
     * Script calls reach interface methods on a WebView-owned thread rather than the main thread;
     * this hands work to the Activity's UI thread through runOnUiThread.
     */
    private void postInUIThread(Runnable runnable) {
        mActivity.runOnUiThread(runnable);
    }

    /**
     * Returns the Activity itself, which openSystemBrowser uses to start its intent.
     */
    public Context getContext() {
        return mActivity;
    }

    @Override
    @JavascriptInterface
    public void httpGet(String param) {

    }

    /**
     * Prefixing javascript: makes loadUrl run the text as script in the current page, e.g.
     * callJs("f(1)") loads javascript:f(1); with no WebView the call is dropped.
     */
    private void callJs(String jsCallback) {
        if (mWebView != null) {
            mWebView.loadUrl("javascript:" + jsCallback);
        }
    }

    /**
     * Callback that takes an android.os.Message; only the second constructor stores one.
     */
    public interface JsBridgeCallBack {
        public void action(Message msg);
    }

    @Override
    @JavascriptInterface
    public void onHideViewToShare() {
        // The same null guard opens each forwarding method below: with no listener, the page's
        // request is dropped instead of throwing.
        if (mDXHOnJsControlViewListenrer == null) {
            return;
        }
        mDXHOnJsControlViewListenrer.onHideViewToShare();
    }

    @Override
    @JavascriptInterface
    public void onShowViewToShare() {
        if (mDXHOnJsControlViewListenrer == null) {
            return;
        }
        mDXHOnJsControlViewListenrer.onShowViewToShare();
    }

    @Override
    @JavascriptInterface
    public void onHideViewToBack() {
        if (mDXHOnJsControlViewListenrer == null) {
            return;
        }
        mDXHOnJsControlViewListenrer.onHideViewToBack();
    }

    @Override
    @JavascriptInterface
    public void onShowViewToBack() {
        if (mDXHOnJsControlViewListenrer == null) {
            return;
        }
        mDXHOnJsControlViewListenrer.onShowViewToBack();
    }

    @Override
    @JavascriptInterface
    public void setTitleText(String text) {
        if (mDXHOnJsControlViewListenrer == null) {
            return;
        }
        mDXHOnJsControlViewListenrer.setTitleText(text);
    }

    @Override
    @JavascriptInterface
    public void onHideViewToTopTitle() {
        if (mDXHOnJsControlViewListenrer == null) {
            return;
        }
        mDXHOnJsControlViewListenrer.onHideViewToTopTitle();
    }

    @Override
    @JavascriptInterface
    public void onShowViewToTopTitle() {
        if (mDXHOnJsControlViewListenrer == null) {
            return;
        }
        mDXHOnJsControlViewListenrer.onShowViewToTopTitle();
    }

    @Override
    @JavascriptInterface
    public void onHideBottom() {
        if (mDXHOnJsControlViewListenrer == null) {
            return;
        }
        mDXHOnJsControlViewListenrer.onHideBottom();
    }

    @Override
    @JavascriptInterface
    public void onShowBottom() {
        if (mDXHOnJsControlViewListenrer == null) {
            return;
        }
        mDXHOnJsControlViewListenrer.onShowBottom();
    }

    @Override
    @JavascriptInterface
    public void onGetHtmlDescription(String description) {
        if (mDXHOnJsControlViewListenrer == null) {
            return;
        }
        mDXHOnJsControlViewListenrer.onGetHtmlDescription(description);
    }

    @Override
    @JavascriptInterface
    public void onShowBtnOpenBrowser() {
        if (mDXHOnJsControlViewListenrer == null) {
            return;
        }
        mDXHOnJsControlViewListenrer.onShowBtnOpenBrowser();
    }

    @Override
    @JavascriptInterface
    public void onHidetnOpenBrowser() {
        if (mDXHOnJsControlViewListenrer == null) {
            return;
        }
        mDXHOnJsControlViewListenrer.onHidetnOpenBrowser();
    }

    @Override
    @JavascriptInterface
    public void download(String downloadUrl, String testMd5) {
        // Only the url is passed to the shared DownloadManager, with null as the first argument.
        DownloadManager.get().download(null, downloadUrl);
    }

    @Override
    @JavascriptInterface
    public void closeBrowser() {
        // Finishing the hosting Activity closes the page; onGoBack also ends up here when the
        // history is empty.
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    @JavascriptInterface
    public void openQuestBySid(String qid) {
        // The id is appended to a fixed prefix from Config, so qid "42" opens USE_OPEN_QUESTION
        // followed by 42 in a new in-app browser page.
        DXHWebBrowserAcitivy.show(mActivity, Config.USE_OPEN_QUESTION + qid);
    }

    @Override
    @JavascriptInterface
    public void openQuestByDXH(String id) {
        DXHWebBrowserAcitivy.show(mActivity, Config.USE_OPEN_QUESTION_DXH + id);
    }

    @Override
    @JavascriptInterface
    public void openBrowser(String url) {
        DXHWebBrowserAcitivy.show(mActivity, url);
    }

    @Override
    @JavascriptInterface
    public void openSystemBrowser(String url) {
        // Uri.parse accepts any string without checking it, so the url goes as-is to whatever app
        // handles ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        UIUtils.startLFTActivityNewTask(getContext(), intent);
    }

    @Override
    @JavascriptInterface
    public void openVideoByUrl(String url, String title) {
        // Returns before building the intent when no Activity is held, since the Activity is both
        // the Context and the starter.
        if (mActivity == null) return;
        Intent intent = new Intent(mActivity, DXHVideoActivity.class);
        // These literal keys carry the url and title to DXHVideoActivity, which must read the same
        // strings.
        intent.putExtra("DXHVideoActivity_KEY_URL", url);
        intent.putExtra("DXHVideoActivity_KEY_TITLE", title);
        mActivity.startActivity(intent);
    }

    @Override
    @JavascriptInterface
    public void showToast(String text) {
        ToastMgr.builder.show(text);
    }

    @Override
    @JavascriptInterface
    public void reLogin(String msg) {
        // A null or empty message falls back to the default prompt, so reLogin("") shows 请重新登录
        // through the shared ReloginDlg.
        msg = TextUtils.isEmpty(msg) ? "请重新登录" : msg;
        ReloginDlg.SELF.show(msg);
    }

    @Override
    @JavascriptInterface
    public void onGoBack() {
        if (mWebView != null) {
            // Steps back through the WebView's own history first and closes the Activity only once
            // there is nothing to go back to; a missing WebView makes the call a no-op.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                closeBrowser();
            }
        }
    }


    /**
     * Message codes are this base plus an offset, e.g. MSG_JS_BRIDGE_OPEN_RADAR is 30864 + 2 =
     * 30866 and MSG_JS_BRIDGE_GO_BACK is 30881; the order of declaration does not follow the
     * offsets.
     */
    public static final int MSG_JS_BRIDGE_BASE = 30864;

    /**
     * 拉起雷达功能
     */
    public static final int MSG_JS_BRIDGE_OPEN_RADAR = MSG_JS_BRIDGE_BASE + 2;

    /**
     * 显示某一链接的网页
     */
    public static final int MSG_JS_BRIDGE_SHOW_URL = MSG_JS_BRIDGE_BASE + 1;

    /**
     * 验证口令是否正确
     */
    public static final int MSG_JS_BRIDGE_VALIDATE_PARENT_PWD = MSG_JS_BRIDGE_BASE + 4;

    /**
     * 学习报告
     */
    public static final int MSG_JS_BRIDGE_REPORT = MSG_JS_BRIDGE_BASE + 5;


    /**
     * 收藏
     */
    public static final int MSG_JS_BRIDGE_STOW = MSG_JS_BRIDGE_BASE + 6;

    /**
     * 多媒体播放
     */
    public static final int MSG_JS_BRIDGE_MEDIA_PLAY = MSG_JS_BRIDGE_BASE + 7;

    /**
     * 中小学新版本试卷DXH转换
     */
    public static final int MSG_JS_BRIDGE_PAPER_TO_DXH = MSG_JS_BRIDGE_BASE + 8;

    /**
     * 不理解随机刷题
     */
    public static final int MSG_JS_BRIDGE_STOW_NOT_UNDERSTAND = MSG_JS_BRIDGE_BASE + 9;

    /**
     * 查看个人认证图片
     */
    public static final int MSG_JS_BRIDGE_OPEN_SID_PIC = MSG_JS_BRIDGE_BASE + 10;


    /**
     * 微校本设置标题
     */
    public static final int MSG_JS_BRIDGE_SET_TITLE = MSG_JS_BRIDGE_BASE + 11;

    /**
     * 创建点播课订单
     */
    public static final int MSG_JS_BRIDGE_CREATE_VIDEO_ORDER = MSG_JS_BRIDGE_BASE + 12;

    /**
     * 添加题评
     */
    public static final int MSG_JS_BRIDGE_OPEN_TIXING = MSG_JS_BRIDGE_BASE + 13;

    /**
     * 修改题评
     */
    public static final int MSG_JS_BRIDGE_OPEN_TIXING_2 = MSG_JS_BRIDGE_BASE + 14;

    /**
     * 学霸热题
     */
    public static final int MSG_JS_BRIDGE_OPEN_XUEBARETI = MSG_JS_BRIDGE_BASE + 15;


    /**
     * 打开听听
     */
    public static final int MSG_JS_BRIDGE_OPEN_LISTENING = MSG_JS_BRIDGE_BASE + 16;

    /**
     * 返回
     */
    public static final int MSG_JS_BRIDGE_GO_BACK = MSG_JS_BRIDGE_BASE + 17;

    /**
     * Bundle key whose value is its own name.
     */
    public static final String KEY_BUNDLE_STRING_ARRAY = "KEY_BUNDLE_STRING_ARRAY";
}
