/*
 * Robolectric tests of the in-app browser, opened the way a user does by starting the app and
 * tapping a homework on the main screen. They cover the signed URL and headers, the JavaScript
 * bridge the page calls, back navigation, link handling, load errors, and the homework-preview,
 * image-preview and video screens reached from it. openHomework builds the browser from the intent
 * the main screen started. The view, web and bridge helpers reach the inner WebView, its
 * Robolectric shadow and the object registered under DXHWebView.JS_OBJECT. Because started()
 * consumes the next started intent, each assertion on it must follow the action that started it.
 */
package com.renrevex.dashuzhidao.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.renrevex.daoxuehaoutils.ScreenUtils;
import com.renrevex.dashuzhidao.AppRun;
import com.renrevex.dashuzhidao.Config;
import com.renrevex.dashuzhidao.MainApplication;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.data.store.UserStore;
import com.renrevex.dashuzhidao.ui.webview.DXHJSBridge;
import com.renrevex.dashuzhidao.ui.webview.DXHWebBrowserAcitivy;
import com.renrevex.dashuzhidao.ui.webview.DXHWebView;
import com.renrevex.dashuzhidao.ui.welcome.WelcomeActivity;
import com.renrevex.dashuzhidao.view.ImgPreviewActivity;
import com.renrevex.lftvideoviewplayer.LftVideoViewDefalutActivity;
import com.renrevex.lftvideoviewplayer.view.LftVideoViewer;
import com.renrevex.video.DXHVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.Map;

import backend.Backend;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowVideoView.*;

/**
 * The browser from the start: a homework of the main screen opens in it, signed, with the bridge a page calls; the
 * homework preview, image preview and video screens it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserTest {

    /**
     * Used only as the player's expected URI.
     */
    private static final String VIDEO = "https://files.example/video/1.mp4";

    @Before
    public void setUp() {
        // Seeds the logged-in account whose openId, op1001, and token appear in the browser's URL
        // and headers.
        Backend.start().reset();
        StoreManager.getInstance().clear();
        StoreManager.getInstance().user().save(
                HttpReq.getInstance().getDSApi().login("13800000001", "123456").toBlocking().first());
    }

    /** Starts the app and taps the first homework of the main screen's list. */
    private static ActivityController<DXHWebBrowserAcitivy> openHomework() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        RecyclerView list = AppRun.next().findViewById(R.id.rv_homework);
        // The test waits for more than one row before clicking, since rows are clicked from index
        // 0.
        AppRun.waitFor(() -> list.getChildCount() > 1);
        // Rows are clicked from the top until one of them starts an activity; peek leaves that
        // intent in place for started() to take.
        for (int i = 0; shadowOf(MainApplication.APP).peekNextStartedActivity() == null; i++) {
            list.getChildAt(i).performClick();
        }
        // setup runs the browser through create, start and resume with the homework's intent.
        return Robolectric.buildActivity(DXHWebBrowserAcitivy.class, started()).setup();
    }

    private static Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one.
        return shadowOf(MainApplication.APP).getNextStartedActivity();
    }

    private static WebView view(Activity browser) {
        return ((DXHWebView) browser.findViewById(R.id.dxh_web_view)).getDXHWebView();
    }

    private static ShadowWebView web(Activity browser) {
        return shadowOf(view(browser));
    }

    private static DXHJSBridge bridge(Activity browser) {
        return (DXHJSBridge) web(browser).getJavascriptInterface(DXHWebView.JS_OBJECT);
    }

    @Test
    public void homeworkOpensSignedPageWithBridge() {
        ActivityController<DXHWebBrowserAcitivy> controller = openHomework();
        ShadowWebView web = web(controller.get());
        // Dots in the base URL are escaped for the regex. The id may be any number, while openId
        // and serviceVersion are fixed by the seeded user and the browser.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().matches(Config.URL_DSZD.replace(".", "\\.")
                + "apphomework/v2\\.0/homeworkPage\\?id=\\d+&openId=op1001&serviceVersion=v1\\.0"));
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertEquals(UserStore.getUser().getToken(), headers.get("token"));
        // made by the native library
        assertTrue(String.valueOf(headers.get("signature")), headers.get("signature").matches("[0-9a-f]{16}"));
        // The toolbar shows share, open-in-browser and homework-preview items.
        assertTrue(AppRun.texts(controller.get()).containsAll(Arrays.asList("分享", "浏览器打开", "作业预览")));

        // The activity's lifecycle is passed on to the WebView: pause, resume and destroy are each
        // checked on the shadow.
        controller.pause();
        assertTrue(web.wasOnPauseCalled());
        controller.resume();
        assertTrue(web.wasOnResumeCalled());
        controller.pause().stop().destroy();
        assertTrue(web.wasDestroyCalled());
    }

    @Test
    public void openIdAndWebVersionJoinTheQuery() {
        // Cases: no query gets one added with ?, an existing query is extended with &, and a URL
        // that already has both parameters stays unchanged.
        String[] urls = {"p", "p?x=1", "p?openId=o&serviceVersion=v2"};
        String[] joined = {"p?openId=op1001&serviceVersion=v1.0", "p?x=1&openId=op1001&serviceVersion=v1.0", urls[2]};
        for (int i = 0; i < urls.length; i++) {
            String url = DXHWebView.addWebVersion(DXHWebView.addOpenId("https://a.example/" + urls[i]));
            assertEquals("https://a.example/" + joined[i], url);
        }
    }

    @Test
    public void pageControlsTheScreen() {
        DXHWebBrowserAcitivy browser = openHomework().get();
        ShadowWebView web = web(browser);
        DXHJSBridge bridge = bridge(browser);
        View share = browser.getToolBarManager().getRightItemByName("share");
        View bottom = browser.findViewById(R.id.ll_web_bottom);
        // The bridge hides and shows the share item and the bottom bar. Hiding the top title hides
        // the whole toolbar.
        bridge.onHideViewToShare();
        bridge.onHideBottom();
        assertEquals(View.GONE, share.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        bridge.onShowViewToShare();
        bridge.onShowBottom();
        bridge.onHideViewToTopTitle();
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.GONE, browser.getToolBarManager().getToolbar().getVisibility());

        // the description script of the finished page calls the bridge by its name
        web.getWebViewClient().onPageFinished(view(browser), web.getLastLoadedUrl());
        // After onPageFinished, the last loaded URL is the script that calls the bridge with the
        // page's description.
        assertTrue(web.getLastLoadedUrl().contains("window." + DXHWebView.JS_OBJECT + ".onGetHtmlDescription("));
        // The description given here becomes the first line of the shared text below.
        bridge.onGetHtmlDescription("作业说明");
        web.getWebChromeClient().onReceivedTitle(view(browser), "有理数");
        assertEquals("有理数", ((TextView) browser.findViewById(R.id.text_title_center)).getText().toString());
        web.getWebChromeClient().onProgressChanged(view(browser), 60);
        // Loading progress goes to the progress bar of the DXHWebView wrapper.
        assertEquals(60, ((DXHWebView) browser.findViewById(R.id.dxh_web_view)).getProgressBar().getProgress());
        share.performClick();
        // Share starts a chooser, so the actual send intent is inside its EXTRA_INTENT.
        Intent sent = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("作业说明\n"));
    }

    @Test
    public void bridgeCallsFromPage() {
        DXHWebBrowserAcitivy browser = openHomework().get();
        DXHJSBridge bridge = bridge(browser);
        bridge.showToast("你好");
        assertEquals("你好", AppRun.toast());
        bridge.openQuestBySid("10101");
        // Opening a question starts a new browser at Config.USE_OPEN_QUESTION plus the id, with
        // the user's openId added.
        DXHWebBrowserAcitivy question = AppRun.start(started());
        assertTrue(web(question).getLastLoadedUrl().startsWith(Config.USE_OPEN_QUESTION + "10101&openId="));
        bridge.openSystemBrowser("https://resource.example/a.html");
        // A system-browser request starts an intent whose data is the URL as given.
        assertEquals("https://resource.example/a.html", started().getDataString());
        bridge.onGoBack();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void backGoesThroughHistoryBeforeClosing() {
        DXHWebBrowserAcitivy browser = openHomework().get();
        // Two pushed history entries leave one earlier page to go back to.
        web(browser).pushEntryToHistory("https://resource.example/1.html");
        web(browser).pushEntryToHistory("https://resource.example/2.html");
        View back = browser.getToolBarManager().getBackBtn();
        back.performClick();
        assertEquals(1, web(browser).getGoBackInvocations());
        assertFalse(browser.isFinishing());
        back.performClick();
        // After one step back there is no earlier entry left, so the second press closes the
        // browser.
        assertTrue(browser.isFinishing());
    }

    @Test
    public void linksAskCallOrLoadAndErrorsShowErrorPage() {
        DXHWebBrowserAcitivy browser = openHomework().get();
        ShadowWebView web = web(browser);
        // A tel: link first asks for CALL_PHONE; only after the grant and the permission result
        // does the call intent start.
        web.getWebViewClient().shouldOverrideUrlLoading(view(browser), "tel:10086");
        ShadowActivity.PermissionsRequest asked = shadowOf(browser).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(MainApplication.APP).grantPermissions(Manifest.permission.CALL_PHONE);
        browser.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());

        web.getWebViewClient().shouldOverrideUrlLoading(view(browser), "weixin://dl/chat");
        // A link with another scheme is handed to the system as it is.
        assertEquals("weixin://dl/chat", started().getDataString());
        // another site's page gets neither the user's openId nor the signed headers
        web.getWebViewClient().shouldOverrideUrlLoading(view(browser), "https://resource.example/a.html");
        assertEquals("https://resource.example/a.html", web.getLastLoadedUrl());
        assertNull(web.getLastAdditionalHttpHeaders());
        web.getWebViewClient().shouldOverrideUrlLoading(view(browser), Config.USE_PROTOCOL);
        // A page of the app's own site gets the openId added, unlike the other site above.
        assertTrue(web.getLastLoadedUrl().startsWith(Config.USE_PROTOCOL + "?openId="));

        // an image of the page that fails leaves the page; the page failing shows the error page
        loadFails(browser, false);
        // An error outside the main frame loads no error page.
        assertNull(web.getLastLoadDataWithBaseURL());
        loadFails(browser, true);
        // A main-frame error loads an error page whose text includes the error description.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("页面加载失败：net::ERR_NAME_NOT_RESOLVED"));
    }

    private static void loadFails(Activity browser, boolean mainFrame) {
        Uri failing = Uri.parse(web(browser).getLastLoadedUrl());
        // A minimal request carries the failing URL and whether it is the main frame, which is all
        // the browser's error handling is shown to use.
        web(browser).getWebViewClient().onReceivedError(view(browser), new WebResourceRequest() {
            public Uri getUrl() { return failing; }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
    }

    /** The preview the homework's browser offers, once its details have arrived. */
    private static Activity openPreview() {
        openHomework().get().findViewById(R.id.btn_homework_preview).performClick();
        Activity preview = AppRun.next();
        // The preview is returned only once the list header shows two questions, so the homework
        // details have arrived.
        AppRun.waitFor(() -> AppRun.texts(preview).contains("题目列表(共2题)"));
        return preview;
    }

    private static VideoView player(Activity screen) {
        return ((LftVideoViewer) screen.findViewById(R.id.lftvideoviewer)).mVideoView;
    }

    private static int state(Activity screen) {
        // The shadow's video state is compared with ShadowVideoView's START, PAUSE and STOP.
        return shadowOf(player(screen)).getCurrentVideoState();
    }

    @Test
    public void homeworkBrowserOffersItsPreview() {
        Activity preview = openPreview();
        assertTrue(AppRun.texts(preview).containsAll(Arrays.asList("有理数的加法", "第1题、第2题", "第一章 有理数 第1页")));
        RecyclerView list = preview.findViewById(R.id.rv_homework);
        // The list scrolls to its end so the last rows are laid out before one is clicked.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(preview).containsAll(Arrays.asList("第1题", "第2题"))));
        list.getChildAt(list.getChildCount() - 1).performClick();
        // The last row is question 10102, opened in the browser at Config.USE_OPEN_QUESTION plus
        // its id.
        assertEquals(Config.USE_OPEN_QUESTION + "10102", started().getStringExtra(DXHWebBrowserAcitivy.KEY_BROWSER_PATH));
    }

    @Test
    public void coverShowsInImagePreviewFromBackend() {
        openPreview().findViewById(R.id.iv_ope_book).performClick();
        Intent cover = started();
        // The cover URL comes from the backend and reaches the image preview as an extra.
        assertEquals("https://cdn.example/books/1/cover.png", cover.getStringExtra(ImgPreviewActivity.KET_IMAGES));
        Activity images = AppRun.start(cover);
        ViewPager pager = images.findViewById(R.id.viewPager);
        ImageView photo = (ImageView) pager.getChildAt(0);
        // Picasso's answer, scaled to the screen's width
        assertTrue(AppRun.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == ScreenUtils.getScreenWidth(images)));
    }

    @Test
    public void pageVideoPlaysPausesSeeksAndTurnsFullScreen() {
        bridge(openHomework().get()).openVideoByUrl(VIDEO, "有理数的加法讲解");
        // At 360 dp and xxhdpi the screen is 1080 pixels wide, so x = 900 below is on the right
        // half. The qualifiers are set before the screen is built.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi"); // a phone's 1080 x 1920 pixels
        ActivityController<DXHVideoActivity> controller = Robolectric.buildActivity(DXHVideoActivity.class, started()).setup();
        Activity video = controller.get();
        assertEquals(VIDEO, shadowOf(player(video)).getVideoURIString());
        // The player starts on its own with the URL from the intent.
        assertEquals(START, state(video));
        assertTrue(AppRun.texts(video).containsAll(Arrays.asList("有理数的加法讲解", "播放/暂停", "全屏")));

        // The same button alternates between pause and start.
        video.findViewById(R.id.lft_video_btn_start).performClick();
        assertEquals(PAUSE, state(video));
        video.findViewById(R.id.lft_video_btn_start).performClick();
        assertEquals(START, state(video));
        SeekBar bar = video.findViewById(R.id.lft_video_seekbar);
        AppRun.waitFor(() -> bar.getWidth() > 0);
        // A tap at the bar's middle seeks there, and the player's position follows the bar's
        // progress.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 1, 0));
        assertTrue(bar.getProgress() > 0);
        assertEquals(bar.getProgress(), player(video).getCurrentPosition());

        // a slow drag up on the right half: a volume step for each move past the threshold
        AudioManager audio = (AudioManager) video.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // DOWN at 600 and then moves to 570 and 540: each 30-pixel move up is one step, so the
        // volume rises by 2.
        for (int y : new int[]{600, 570, 540}) {
            player(video).dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 600 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 900, y, 0));
        }
        assertEquals(volume + 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The full-screen button only asks for landscape; the test then applies the landscape
        // configuration itself.
        video.findViewById(R.id.lft_video_btn_full).performClick();
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // the player fills the window once turned
        assertTrue(AppRun.waitFor(() -> video.findViewById(R.id.lftvideoviewer).getLayoutParams().height == -1));
        // back in landscape turns back to portrait instead of closing
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // In landscape, back asks for portrait and leaves the screen open.
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
        assertFalse(video.isFinishing());

        // Pausing the activity pauses the player, and destroying it stops the player.
        controller.pause();
        assertEquals(PAUSE, state(video));
        controller.stop().destroy();
        assertEquals(STOP, state(video));
    }

    @Test
    public void videoScreensRefuseMissingUrlAndDefaultPlaysItsUrl() {
        Intent none = new Intent(MainApplication.APP, DXHVideoActivity.class);
        // Without a URL, both video screens finish during create and show a toast, so two toasts
        // are counted.
        assertTrue(Robolectric.buildActivity(DXHVideoActivity.class, none).create().get().isFinishing());
        assertEquals("参数有误!", ShadowToast.getTextOfLatestToast());
        none.setClass(MainApplication.APP, LftVideoViewDefalutActivity.class);
        assertTrue(Robolectric.buildActivity(LftVideoViewDefalutActivity.class, none).create().get().isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        // The same intent with the URL extra now plays that URL.
        Activity lft = Robolectric.buildActivity(LftVideoViewDefalutActivity.class,
                none.putExtra(LftVideoViewDefalutActivity.KEY_URL, VIDEO)).setup().get();
        assertEquals(VIDEO, shadowOf(player(lft)).getVideoURIString());
        assertEquals(START, state(lft));
        // full screen for good: its quit button closes it
        lft.findViewById(R.id.lft_video_btn_quit).performClick();
        assertTrue(lft.isFinishing());
    }
}
