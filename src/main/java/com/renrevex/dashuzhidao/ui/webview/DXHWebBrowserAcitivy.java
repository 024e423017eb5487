/*
 * Shows a web page inside the app. show() starts the screen with only the address. initData reads
 * the address, homework flag and homework id from the Intent; initView then builds the bottom bar
 * and two toolbar items, connects DXHJSBridge and the page-client listener, and loads the address
 * last. After that the bridge drives the toolbar and bottom through the listener methods, each
 * passed to the UI thread, while page events reset the shared description and set the title.
 */
package com.renrevex.dashuzhidao.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.frame.ui.base.BaseActivity;
import com.renrevex.dashuzhidao.frame.ui.base.BaseConfig;
import com.renrevex.dashuzhidao.ui.main.home.MainFragment;
import com.renrevex.dashuzhidao.ui.main.home.homework.homeworkpreview.HomeworkPreviewActivity;
import com.renrevex.dashuzhidao.util.UIUtils;

/**
 * 浏览器：标题栏（返回、标题、分享、系统浏览器打开）下是 DXHWebView，页面通过 dszdAndroid 调用
 * DXHJSBridge，桥再通过本界面控制标题栏和底部视图；作业详情（key_dxh_subject）的底部可打开作业预览
 */
public class DXHWebBrowserAcitivy extends BaseActivity implements DXHOnJsControlViewListenrer,
        DXHWebVeiwClientListener {

    public static final String KEY_BROWSER_PATH = "key_dxh_Browser_path";
    /**
     * Boolean extra; show() never sets it, so only an Intent built elsewhere can turn on the
     * homework bottom bar.
     */
    public static final String KEY_SUBJECT = "key_dxh_subject";

    /**
     * Item names given to the toolbar when the share and browser items are created, and used again
     * by getRightItemByName to find them for hiding and showing, so both uses must match.
     */
    private static final String ITEM_SHARE = "share";
    private static final String ITEM_BROWSER = "browser";

    private DXHWebView mWebView;
    private DXHJSBridge mJSBridge;
    private View mBottom;
    private String mUrl;
    private boolean mIsSubject;
    private int mHomeworkId;
    /**
     * The page's meta description, shared with its address.
     */
    private String mDescription = "";

    /**
     * Sets only the address extra, so the started screen has mIsSubject false and mHomeworkId -1,
     * the default read in initData.
     */
    public static void show(Activity activity, String url) {
        Intent intent = new Intent(activity, DXHWebBrowserAcitivy.class);
        intent.putExtra(KEY_BROWSER_PATH, url);
        UIUtils.startLFTActivity(activity, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(putBaseConfig(savedInstanceState, BaseConfig.create(true, false, false)));
        setContentView(R.layout.activity_dxh_web_browser);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // These fields must be set before initView runs, since loadUrl, the bottom bar's
        // visibility and the preview button all read them there.
        mUrl = intent.getStringExtra(KEY_BROWSER_PATH);
        mIsSubject = intent.getBooleanExtra(KEY_SUBJECT, false);
        mHomeworkId = intent.getIntExtra(MainFragment.HOMEWORK_ID, -1);
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.dxh_web_view);
        mBottom = findViewById(R.id.ll_web_bottom);
        mBottom.setVisibility(mIsSubject ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_homework_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preview for the id read at start, even after the page has navigated
                // elsewhere.
                Intent intent = new Intent(DXHWebBrowserAcitivy.this, HomeworkPreviewActivity.class);
                intent.putExtra(MainFragment.HOMEWORK_ID, mHomeworkId);
                UIUtils.startLFTActivity(DXHWebBrowserAcitivy.this, intent);
            }
        });

        View share = getToolBarManager().createItemTextView(getString(R.string.dxh_web_share), ITEM_SHARE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        View browser = getToolBarManager().createItemTextView(getString(R.string.dxh_web_open_browser), ITEM_BROWSER);
        browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the page now shown rather than the start address, so after in-page
                // navigation the system browser opens the current page.
                mJSBridge.openSystemBrowser(getCurrentUrl());
            }
        });
        // The toolbar's back button acts as the back key (BaseActivity), so it also goes back in
        // the page's history first.
        getToolBarManager().addRightItem(share).addRightItem(browser);

        // The bridge gets this screen as its listener, and it is created before its JavaScript
        // interface is added and before any page loads.
        mJSBridge = new DXHJSBridge(this, mWebView.getDXHWebView(), this);
        mWebView.addJavascripInterfaceObject(mJSBridge);
        mWebView.addDXHWebVeiwClientListener(this);
        // Loading comes last, so the first page's scripts and callbacks already find the bridge
        // and the client listener in place.
        mWebView.loadUrl(mUrl);
    }

    private String getCurrentUrl() {
        String url = mWebView.getDXHWebView().getUrl();
        // When the WebView reports no address yet (null or empty), the Intent's address is used
        // instead.
        return TextUtils.isEmpty(url) ? mUrl : url;
    }

    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mWebView.getDXHWebView().getTitle());
        // With an empty description, the text is a newline followed by the address.
        intent.putExtra(Intent.EXTRA_TEXT, mDescription + "\n" + getCurrentUrl());
        startActivity(Intent.createChooser(intent, getString(R.string.dxh_web_share)));
    }

    /**
     * The bridge calls in on its own thread, so views change on the UI thread.
     */
    private void setVisible(final View view, final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A full-screen page video closes first, then the page history, then the screen.
        if (mWebView.backPress()) {
            return;
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public void onHideViewToShare() {
        setVisible(getToolBarManager().getRightItemByName(ITEM_SHARE), false);
    }

    @Override
    public void onShowViewToShare() {
        setVisible(getToolBarManager().getRightItemByName(ITEM_SHARE), true);
    }

    @Override
    public void onHideViewToBack() {
        setVisible(getToolBarManager().getBackBtn(), false);
    }

    @Override
    public void onShowViewToBack() {
        setVisible(getToolBarManager().getBackBtn(), true);
    }

    @Override
    public void setTitleText(final String text) {
        // When called from onPageFinished this is already on the UI thread, and runOnUiThread then
        // runs the update at once; when called from the bridge it is posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getToolBarManager().setCenterText(text);
            }
        });
    }

    @Override
    public void onHideViewToTopTitle() {
        setVisible(getToolBarManager().getToolbar(), false);
    }

    @Override
    public void onShowViewToTopTitle() {
        setVisible(getToolBarManager().getToolbar(), true);
    }

    @Override
    public void onHideBottom() {
        setVisible(mBottom, false);
    }

    @Override
    public void onShowBottom() {
        // The bottom holds only the homework preview, so it shows only for a homework.
        setVisible(mBottom, mIsSubject);
    }

    @Override
    public void onGetHtmlDescription(String description) {
        // Read only when share is tapped; onPageStarted clears it for each new page.
        mDescription = description;
    }

    @Override
    public void onShowBtnOpenBrowser() {
        setVisible(getToolBarManager().getRightItemByName(ITEM_BROWSER), true);
    }

    @Override
    public void onHidetnOpenBrowser() {
        setVisible(getToolBarManager().getRightItemByName(ITEM_BROWSER), false);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A new page has no description until its own arrives.
        mDescription = "";
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The page's own title replaces any title the bridge set while the page was loading.
        setTitleText(view.getTitle());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only a failed page (not one of its images or scripts) is replaced by the error page.
        if (failingUrl != null && failingUrl.equals(view.getUrl())) {
            // The string resource gets the failure description as its format argument, and the
            // result is shown as HTML in place of the page.
            mWebView.loadDataWithBaseURL(null, getString(R.string.dxh_web_error_page, description),
                    "text/html", "UTF-8", failingUrl);
        }
    }
}
