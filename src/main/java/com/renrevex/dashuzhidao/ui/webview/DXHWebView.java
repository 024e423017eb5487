/*
 * Wraps a platform WebView and a thin progress bar in a RelativeLayout and sends page loads
 * through one loadUrl. Own-site URLs get openId and serviceVersion query parameters and request
 * headers that include a signature computed over the final URL; other URLs load without them.
 * Construction attaches DXHWebViewClient and DXHWebChromeClient to this wrapper, applies the
 * settings and hands the context to the shared URL interceptor. Hosts forward onPause, onResume
 * and destroy here, which also pause or release JCVideoPlayer and DXHVideoManager playback; after
 * destroy, evaluateJavascript does nothing.
 */
package com.renrevex.dashuzhidao.ui.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renrevex.daoxuehaoutils.NetworkUtils;
import com.renrevex.daoxuehaoutils.SizeUtils;
import com.renrevex.dashuzhidao.Config;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.api.OkHttpUtils;
import com.renrevex.dashuzhidao.data.store.UserStore;
import com.renrevex.dashuzhidao.ui.video.DXHVideoManager;
import com.renrevex.dashuzhidao.util.LogUtil;
import com.renrevex.dashuzhidao.view.ToastMgr;
import com.renrevex.enc.DXHEnc;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class DXHWebView extends RelativeLayout implements View.OnLongClickListener{

    private WebView mDXHWebView = null;
    /**
     * Global name under which addJavascripInterfaceObject exposes an object to page script;
     * DXHWebViewClient's injected description script calls window.dszdAndroid, so both names must
     * change together.
     */
    public static final String JS_OBJECT = "dszdAndroid";

    /**
     * Substrings that mark a URL as the app's own in isDXHUrl; a match counts only if it starts
     * after the first character.
     */
    private static final String[] WEBVIEW_FLAGS = new String[]{"renrevex", "dxhpcqrcodeflag", "?dxh", "&dxh", "dxh.red"};

    private ProgressBar mProgressBar;

    private boolean mShowProgress = true;

    private Context mContext;

    /**
     * Set at the start of destroy and never reset here; evaluateJavascript checks it so no script
     * is sent to a torn-down WebView.
     */
    private boolean mIsDestroyed = false;

    @SuppressLint("JavascriptInterface")
    public static void addJavascripInterfaceObject(final WebView webView, Object object){
        webView.addJavascriptInterface(object, JS_OBJECT);
    }

    public static void addVideoAction(JCUserAction action){
        JCVideoPlayer.setJcUserAction(action);
    }

    public static String addWebVersion(String url){
        String ref = "";
        try {
            URL myURL = new URL(url);
            String query = myURL.getQuery();
            // 参数加在#之前
            ref = myURL.getRef() == null ? "" : "#" + myURL.getRef();
            url = url.substring(0, url.length() - ref.length());
            if(TextUtils.isEmpty(query)){
                url = url + "?serviceVersion=v1.0";
            }else{
                if(url.indexOf("serviceVersion=") > 0){
                    return url + ref;
                }else{
                    url = url + "&serviceVersion=v1.0";
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return url + ref;
    }

    /**
     * Same steps as addWebVersion, using the current user's openId URL-encoded as UTF-8. Any
     * exception, for example from encoding or parsing, is printed and the URL comes back
     * unchanged; an existing openId= is kept, not replaced.
     */
    public  static String addOpenId(String url){
        String ref = "";
        try{
            String id = UserStore.getUser().getOpenId();
            id = URLEncoder.encode(id, "UTF-8");
            URL myURL = new URL(url);
            String query = myURL.getQuery();
            ref = myURL.getRef() == null ? "" : "#" + myURL.getRef();
            url = url.substring(0, url.length() - ref.length());
            if(TextUtils.isEmpty(query)){
                url = url + "?openId=" + id;
            }else{
                if(url.indexOf("openId=") > 0){
                    return url + ref;
                }else{
                    url = url + "&openId=" + id;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return url + ref;
    }

    public DXHWebView(Context context) {
        super(context);
        init(context, null);
    }

    public DXHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DXHWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**增加WebView**/
    private void addWebView(Context context, AttributeSet attrs){
        mDXHWebView = new WebView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mDXHWebView, params);
    }

    /**
     * The WebView is added before the progress bar, so the bar is drawn over it. The interceptor
     * singleton keeps only the last context passed in, so each new DXHWebView replaces it.
     */
    private void init(Context context, AttributeSet attrs){
        mContext = context;
        // 增加WebView
        addWebView(context, attrs);
        // 增加进度条
        addProgressBar(context);
        mDXHWebView.setWebChromeClient(new DXHWebChromeClient(this));
        mDXHWebView.setWebViewClient(new DXHWebViewClient(this));
        initSettings();

        DXHWebViewUrlintercepter.SEFL.init(context);
    }

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    /**
     * 设置不使用缓存
     */
    public void setNoCache(){
        WebSettings settings = mDXHWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * The url argument is not used; the headers come from OkHttpUtils for this context, and
     * loadUrl adds the signature entry to the returned map.
     */
    public Map<String, String> getHeaderMap(String url){

        return OkHttpUtils.getLftHttpRequestParam(mContext);
    }


    private void initSettings() {
        WebSettings webSetting = mDXHWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowFileAccessFromFileURLs(true);
        }
        //开启DOM storage API功能
        webSetting.setDomStorageEnabled(true);

        webSetting.setAllowFileAccess(true);

        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);


        // The cache mode is chosen once, at construction: online uses normal HTTP caching, while
        // offline uses cached copies even if they have expired and goes to the network only when
        // nothing is cached.
        if (NetworkUtils.isConnected(mContext)) {
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //设置数据库缓存
        webSetting.setDatabaseEnabled(true);
        //设置Wkebview缓存容量
        webSetting.setAppCacheMaxSize(8388608);//8M
        //开启application Cache 功能
        webSetting.setAppCacheEnabled(true);
        // The app cache is a webview_cache folder under the app's cache directory, capped at
        // 8388608 bytes, which is 8 × 1024 × 1024.
        String appCachePath =new File(mContext.getCacheDir().getAbsolutePath(), "webview_cache").getAbsolutePath();
        webSetting.setAppCachePath(appCachePath);
        //设置WebView支持放大与缩小
        webSetting.setBuiltInZoomControls(true);
        //支持插件
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            //隐藏放大放小按钮
            webSetting.setDisplayZoomControls(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDXHWebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mDXHWebView.setOnLongClickListener(this);
    }

    public WebView getDXHWebView() {
        return mDXHWebView;
    }

    /**
     * 页面重载
     */
    public void reload(){
        if(mDXHWebView != null)
            mDXHWebView.reload();
    }

    public void addJavascripInterfaceObject(Object object) {
        addJavascripInterfaceObject(mDXHWebView, object);
    }

    /**
     * The WebView's onPause and onResume are called by reflection and any failure is ignored.
     * Pausing also releases every JCVideoPlayer video, while resuming only resumes
     * DXHVideoManager.
     */
    public void onPause() {
        try {
            Method m = mDXHWebView.getClass().getMethod("onPause");
            m.invoke(mDXHWebView, (Object[]) null);
        } catch (Exception e) {

        }
        stopViedoes();
        DXHVideoManager.INSTANCE.onPause();
    }

    public void onResume() {
        try {
            Method m = mDXHWebView.getClass().getMethod("onResume");
            m.invoke(mDXHWebView, (Object[]) null);
        } catch (Exception e) {

        }
        DXHVideoManager.INSTANCE.onResume();
    }

    /**
     * The flag is set before the null check, so evaluateJavascript stops even when no WebView
     * exists. The WebView is detached from its parent before destroy(); an exception in any of
     * these steps is swallowed, and the video cleanup below still runs.
     */
    public void destroy() {
        mIsDestroyed = true;
        if (mDXHWebView == null)
            return;

        try {
            mDXHWebView.stopLoading();
            mDXHWebView.getSettings().setJavaScriptEnabled(false);
            mDXHWebView.clearHistory();
            mDXHWebView.removeAllViews();
            ViewParent parent = mDXHWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mDXHWebView);
            }
            mDXHWebView.destroy();
        }catch (Exception e){

        }
        DXHVideoManager.INSTANCE.onDestroy();
        stopViedoes();

    }

    public boolean backPress(){
        return JCVideoPlayer.backPress();
    }

    public void stopViedoes(){
        JCVideoPlayer.releaseAllVideos();
    }

    public boolean getShowProgress() {
        return mShowProgress;
    }
    /**
     * Stores the choice that DXHWebViewClient reads at each page start; onPageFinished hides the
     * bar whatever this flag says.
     */
    public void showProgressBar(boolean show) {
        mShowProgress = show;
        if (mProgressBar != null) {
            mProgressBar.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Inflates the bar without a parent, gives it a 0 to 100 range and a fixed height of 3 dp, and
     * pins it to the top edge.
     */
    private void  addProgressBar( Context context){
        mProgressBar = (ProgressBar)LayoutInflater.from(context).inflate(R.layout.dxh_wbb_progrssbar, null);
        mProgressBar.setMax(100);
        int progressHeight = SizeUtils.dp2px(mContext, 3);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressHeight);
        params.addRule(ALIGN_PARENT_TOP);
        addView(mProgressBar, params);
    }

    public void addDXHWebVeiwClientListener(DXHWebVeiwClientListener listener){
        this.mDXHWebVeiwClientListener = listener;
    }

    public DXHWebVeiwClientListener getDXHWebVeiwClientListener(){
        return this.mDXHWebVeiwClientListener;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    /**
     * Runs the script by loading a javascript: URL, so no result comes back.
     */
    public void evaluateJavascript(String script){
        if(isDestroyed()){
            return;
        }
        mDXHWebView.loadUrl("javascript:" + script);
    }


    public boolean canGoBack() {
        return mDXHWebView.canGoBack();
    }

    public void goBack() {
        mDXHWebView.goBack();
    }


    /**
     * Blank input is ignored. A plain-http link to one fixed host only shows a toast and still
     * loads. Only URLs that start with Config.URL_DSZD or pass isDXHUrl get the parameters and
     * headers, and the signature is computed after both parameters have been appended, because it
     * covers the final URL.
     */
    public void loadUrl(String url) {
        if(TextUtils.isEmpty(url)){
            return;
        }
        url = url.trim();

        if(!TextUtils.isEmpty(url)){
            if(url.startsWith("http://dxhslb.renrevex.com")){
                ToastMgr.builder.show("未使用https链接");
            }
        }

        // 第三方网址不带用户信息
        if(!url.startsWith(Config.URL_DSZD) && !isDXHUrl(url)){
            mDXHWebView.loadUrl(url);
            return;
        }
        url = addWebVersion(addOpenId(url));


        Map<String, String> header = getHeaderMap(url);
        header.put("signature", DXHEnc.encodeDXH(mContext, url, UserStore.getUser().getToken()));
        mDXHWebView.loadUrl(url, header);

        LogUtil.d(url);
        LogUtil.d("header:" + header.keySet().toString());
    }

    /**
     * 加载URL，可选检查网址
     */
    public void loadUrl(String url, boolean checkUrl){
        // The page starts loading before the check runs.
        loadUrl(url);
        if(checkUrl){
            checkUrl(url);
        }
    }

    /**
     * 检查网址
     */
    private void checkUrl(String url){

        //检查是不是第三方网址，如果是直接跳转出去
        boolean checkDXHUrl =  isDXHUrl(url);
        if(!checkDXHUrl){
            CheckUrlAsyncTask task = new CheckUrlAsyncTask();
            task.execute(url);
        }
    }

    /**
     * Probes the URL with one GET and redirects turned off. It returns an empty string only for a
     * 301, 302 or 303 whose Location passes isDXHUrl; any other status, a missing Location or a
     * network error returns the original URL, which onPostExecute opens in another app with
     * ACTION_VIEW before finishing the Activity.
     */
    public class CheckUrlAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(!TextUtils.isEmpty(result)){
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
                    // If the context is not an Activity, the cast below throws after the intent
                    // has started; the exception is swallowed, so the screen stays open.
                    mContext.startActivity(i);
                    ((Activity)mContext).finish();
                } catch (Exception e) {

                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String responseurl = params[0];
            HttpURLConnection connection = null;
            try{
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setInstanceFollowRedirects(false);
                connection.connect();
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                        || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                    String location = connection.getHeaderField("Location");

                    if(isDXHUrl(location)){
                        return "";
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                if(connection != null){
                    connection.disconnect();
                }
            }
            return responseurl;
        }
    }


    /**
     * 是否是DXH链接
     */
    static public boolean isDXHUrl(String url){
        if(TextUtils.isEmpty(url)){
            return false;
        }
        for(int i = 0; i < WEBVIEW_FLAGS.length; i++){
            if(url.indexOf(WEBVIEW_FLAGS[i]) > 0){
                return true;
            }
        }
        return false;
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String failUrl){
        mDXHWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, failUrl);
    }

    public void clearHistory(){
        // The back stack is cleared by a task posted with a 500 ms delay, so canGoBack is
        // unchanged until that task runs.
        mDXHWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDXHWebView.clearHistory();
            }
        }, 500);

    }

    /**
     * Optional callback that DXHWebViewClient forwards page start, finish and error events to;
     * null means none.
     */
    private DXHWebVeiwClientListener mDXHWebVeiwClientListener;

    @Override
    public boolean onLongClick(final View view) {
        final WebView.HitTestResult hitTestResult = ((WebView) view).getHitTestResult();
        //如果是图片类型或者是带有图片链接的类型

        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ||
                hitTestResult.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE) {

            // 获取图片的路径
            TextUtils.isEmpty(hitTestResult.getExtra());
        }
        return false;
    }

}
