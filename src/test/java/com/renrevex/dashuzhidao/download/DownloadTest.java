/*
 * Runs the download feature end to end under Robolectric against the test backend, with a user
 * logged in before each test. Downloads are queued from a web page's JavaScript bridge, from items
 * seeded straight into the store, or from the download test screen. Robolectric only records
 * started services, so runService starts the recorded DownloadService by hand, and runAll repeats
 * this until no item is still in progress. states() renders the stored list as one string, so a
 * whole outcome is checked in one comparison. Files are checked at the path DownloadManager builds
 * from the item id and extension.
 */
package com.renrevex.dashuzhidao.download;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrevex.dashuzhidao.AppRun;
import com.renrevex.dashuzhidao.MainApplication;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.data.model.DownloadItem;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.ui.download.DownloadActivity;
import com.renrevex.dashuzhidao.ui.download.DownloadManager;
import com.renrevex.dashuzhidao.ui.download.DownloadService;
import com.renrevex.dashuzhidao.ui.download.DownloadTestActivity;
import com.renrevex.dashuzhidao.ui.webview.DXHJSBridge;
import com.renrevex.dashuzhidao.ui.webview.DXHWebBrowserAcitivy;
import com.renrevex.dashuzhidao.ui.webview.DXHWebView;
import com.renrevex.dashuzhidao.ui.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Downloads: from a page's bridge call, my downloads, the download test screen, and the store per user.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Source URL for seeded items and page downloads; the item name is taken from its last path
     * part, as the expected "ifnoyou.mp3 已完成" shows.
     */
    private static final String MP3 = "https://files.example/test/ifnoyou.mp3";

    /**
     * Shadow of the application, used to take the services, activities and popup windows the app
     * started.
     */
    private ShadowApplication mApp;

    @Before
    public void setUp() {
        Backend.start().reset();
        StoreManager.getInstance().clear();
        login("13800000001", "123456");
        // Runs after login because the download store is kept per user, as downloadStoreIsPerUser
        // shows.
        StoreManager.getInstance().download().add(new ArrayList<DownloadItem>());
        mApp = Shadows.shadowOf(MainApplication.APP);
    }

    private static void login(String phone, String password) {
        StoreManager.getInstance().user().save(HttpReq.getInstance().getDSApi().login(phone, password).toBlocking().first());
    }

    /** Runs the DownloadService the app started, as Android would; false when none was started. */
    private boolean runService() {
        // getNextStartedService removes the intent from the shadow's queue, so each recorded start
        // is run once; runAll only peeks.
        Intent intent = mApp.getNextStartedService();
        if (intent != null) {
            // create then startCommand (flags 0, start id 1) drives the service the way Android
            // would after startService.
            Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        }
        return intent != null;
    }

    /** Runs each download the queue starts (the next when one ends) until all have ended. */
    private void runAll() {
        // waitFor holds until a service start is pending or no item shows 等待下载, 获取地址中 or 下载中. If
        // nothing is pending, runService returns false and the loop ends; it also ends when
        // waitFor gives false. Example: with three queued one at a time, each finished item starts
        // the next service, which the next pass runs.
        while (AppRun.waitFor(() -> mApp.peekNextStartedService() != null || !states().matches(".*(等待下载|获取地址中|下载中).*"))
                && runService()) {
        }
    }

    /** The stored downloads, newest first, as "name status". */
    private static String states() {
        List<String> out = new ArrayList<>();
        for (DownloadItem it : StoreManager.getInstance().download().get()) {
            // Status is an ordinal used as an index into DownloadStatusText, so the text follows
            // the DownloadStatus order.
            out.add(it.getName() + " " + DownloadItem.DownloadStatusText[it.getStatus()]);
        }
        return String.join(", ", out);
    }

    private static File file(DownloadItem item) {
        // No separator is added: id 1 with ext ".mp3" gives the download path followed by "1.mp3".
        return new File(DownloadManager.get().getDownloadPath() + item.getId() + item.getExt());
    }

    private static DXHJSBridge pageBridge() {
        // Opens the in-app browser on a test page and returns the object registered as
        // "dszdAndroid", so tests call download as the page's script would.
        Activity browser = AppRun.start(new Intent(MainApplication.APP, DXHWebBrowserAcitivy.class)
                .putExtra(DXHWebBrowserAcitivy.KEY_BROWSER_PATH, "https://resource.example/test/EasyJsBridge.html"));
        return (DXHJSBridge) Shadows.shadowOf(((DXHWebView) browser.findViewById(R.id.dxh_web_view)).getDXHWebView())
                .getJavascriptInterface("dszdAndroid");
    }

    @Test
    public void pageDownloadQueuesFileAndOpensList() throws Exception {
        pageBridge().download(MP3, "");
        DownloadItem item = StoreManager.getInstance().download().get().get(0);
        // Extension and file type come from the URL: ".mp3" gives the AUDIO ordinal.
        assertEquals(".mp3 " + DownloadItem.FileType.AUDIO.ordinal(), item.getExt() + " " + item.getFileTyp());
        // Queuing from a page also opens the download list.
        assertTrue(AppRun.next() instanceof DownloadActivity);
        runAll();
        assertEquals("ifnoyou.mp3 已完成", states());
        // The saved file must equal byte for byte the stub file the backend serves for that URL.
        assertArrayEquals(Files.readAllBytes(new File("stubs/files/files.example/test/ifnoyou.mp3").toPath()),
                Files.readAllBytes(file(item).toPath()));
    }

    /**
     * Builds an item without queuing it. The extension starts at the first dot ("a.mp3" gives
     * ".mp3"), the type is 0 for .mp3 and 1 otherwise, and withFile writes a two-byte file at the
     * item's path so it counts as present.
     */
    private static DownloadItem seed(long id, String name, DownloadItem.DownloadStatus status, boolean withFile) throws Exception {
        DownloadItem item = new DownloadItem();
        item.setId(id);
        item.setName(name);
        item.setUrl(MP3);
        item.setExt(name.substring(name.indexOf('.')));
        item.setFileTyp(name.endsWith(".mp3") ? 0 : 1);
        item.setStatus(status.ordinal());
        if (withFile) {
            Files.write(file(item).toPath(), "ok".getBytes());
        }
        return item;
    }

    /** A row's name, status text and type icon (null when none shows the name); click taps it. */
    private static List<String> row(RecyclerView list, String name, boolean click) {
        // Only laid-out children are searched, so a row outside the visible area reads as absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            TextView tv = v.findViewById(R.id.tv_task_name);
            if (tv.getText().toString().equals(name)) {
                if (click) {
                    v.performClick();
                }
                // The type icon is the left compound drawable; its entry name comes from the
                // resource id Robolectric recorded when it was loaded.
                return Arrays.asList(name, ((TextView) v.findViewById(R.id.tv_download_status)).getText().toString(),
                        v.getResources().getResourceEntryName(Shadows.shadowOf(tv.getCompoundDrawables()[0]).getCreatedFromResId()));
            }
        }
        return null;
    }

    @Test
    public void myDownloadsRecoverUpdateOpenAndDelete() throws Exception {
        // Four items: finished with its file, finished without it, left downloading, and failed.
        DownloadItem a = seed(1, "a.mp3", DownloadItem.DownloadStatus.FINISH, true);
        StoreManager.getInstance().download().add(new ArrayList<>(Arrays.asList(a, seed(2, "gone.mp3", DownloadItem.DownloadStatus.FINISH, false),
                seed(3, "c.mp3", DownloadItem.DownloadStatus.DOWNLOADING, false), seed(4, "d.mp4", DownloadItem.DownloadStatus.ERROR, false))));

        // With a stored user the splash leads to main.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity main = AppRun.next();
        ((TabLayout) main.findViewById(R.id.tb_main_tab)).getTabAt(2).select();
        AppRun.settle(200);
        ((RecyclerView) main.findViewById(R.id.rv_personal)).getChildAt(5).performClick();
        RecyclerView list = AppRun.<DownloadActivity>next().findViewById(R.id.download_list);
        AppRun.settle(200);
        // recover drops the finished one whose file is gone and starts the unfinished one again
        assertNull(row(list, "gone.mp3", false));
        // The failed item keeps its status through recovery; file type 1 from seed shows the video
        // icon.
        assertEquals(Arrays.asList("d.mp4", "下载失败", "ic_download_video"), row(list, "d.mp4", false));
        // Runs c.mp3, which recovery queued again, to completion.
        runAll();
        AppRun.settle(200);
        assertEquals(Arrays.asList("c.mp3", "已完成", "ic_download_audio"), row(list, "c.mp3", false));

        row(list, "a.mp3", true);
        // Tapping a row shows a popup with open and delete actions.
        PopupWindow popup = mApp.getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.download_pop_open).performClick();
        Intent open = mApp.getNextStartedActivity();
        // Opening copies the file under its display name into the copy path; the intent points at
        // that copy, with audio/mpeg for .mp3.
        File copy = new File(DownloadManager.get().getDownloadCopyPath() + "a.mp3");
        assertEquals(copy.getPath() + " audio/mpeg", open.getData().getPath() + " " + open.getType());
        assertTrue(copy.exists());

        row(list, "a.mp3", true);
        popup.getContentView().findViewById(R.id.download_pop_delete).performClick();
        AppRun.settle(200);
        assertNull(row(list, "a.mp3", false));
        // Delete removes both the id-named file and the named copy, and only the other two items
        // stay stored.
        assertFalse(file(a).exists() || copy.exists());
        assertEquals("c.mp3 已完成, d.mp4 下载失败", states());
    }

    @Test
    public void resolvedDownloadOpensAndDeletesFromTheListOpenWhileItRan() {
        // This URL must first be resolved to a file address through the backend; the item it
        // yields is named "默认名称.mp4".
        pageBridge().download("https://api.example/x/increaseManualDownload?id=1752", "");
        // The list is open while the download runs, so it must update its rows in place when the
        // item finishes.
        RecyclerView list = AppRun.<DownloadActivity>next().findViewById(R.id.download_list);
        runAll();
        AppRun.settle(200);
        DownloadItem item = StoreManager.getInstance().download().get().get(0);
        assertEquals("已完成", row(list, "默认名称.mp4", true).get(1));
        PopupWindow popup = mApp.getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.download_pop_open).performClick();
        // Opening copies the file to the copy path under the name the row shows.
        assertEquals(DownloadManager.get().getDownloadCopyPath() + "默认名称.mp4", mApp.getNextStartedActivity().getData().getPath());
        row(list, "默认名称.mp4", true);
        popup.getContentView().findViewById(R.id.download_pop_delete).performClick();
        assertFalse(file(item).exists());
    }

    @Test
    public void testScreenQueuesOneAtATimeAndResolves() {
        DownloadTestActivity screen = Robolectric.buildActivity(DownloadTestActivity.class).setup().get();
        // test4 opens the list while it is still empty.
        screen.findViewById(R.id.download_test_test4).performClick();
        assertTrue(AppRun.texts(AppRun.next()).contains("还没有下载任何内容"));

        screen.findViewById(R.id.download_test_test1).performClick();
        screen.findViewById(R.id.download_test_test2).performClick();
        screen.findViewById(R.id.download_test_test3).performClick();
        // one at a time: the second and third wait for the one before them
        assertTrue(runService());
        assertNull(mApp.peekNextStartedService());
        runAll();
        // states() lists newest first, so the order reverses the clicks: the third button's
        // resolved video comes first, and ".*" covers the middle of the last name.
        assertTrue(states().matches("默认名称.mp4 已完成, 33399.mp4 已完成, 如果没有你.*VB版本.mp3 已完成"));
        // get(0) is the newest item, the one that was resolved.
        DownloadItem resolved = StoreManager.getInstance().download().get().get(0);
        assertEquals(DownloadItem.FileType.VIDEO.ordinal(), resolved.getFileTyp());
        assertTrue(file(resolved).exists());
    }

    @Test
    public void failedResolveOrFileStartsTheNext() {
        DXHJSBridge bridge = pageBridge();
        // Three queued: an id that fails to resolve, a file the backend lacks, and a good one
        // whose query string is left out of its name.
        bridge.download("https://api.example/x/increaseManualDownload?id=9", "");
        bridge.download("https://files.example/test/none.mp3", "");
        bridge.download(MP3 + "?t=1", "");
        runAll();
        // A failed resolve shows this toast, and its item stays named "默认名称" with no extension.
        assertEquals("解析地址有误", AppRun.toast());
        assertEquals("ifnoyou.mp3 已完成, none.mp3 下载失败, 默认名称 下载失败", states());
    }

    @Test
    public void downloadStoreIsPerUser() throws Exception {
        // No file is needed here; only the stored list is compared.
        StoreManager.getInstance().download().add(seed(1, "a.mp3", DownloadItem.DownloadStatus.FINISH, false));
        login("13800000002", "654321");
        // The second user starts with an empty list.
        assertEquals("", states());
        StoreManager.getInstance().download().add(seed(2, "b.mp3", DownloadItem.DownloadStatus.FINISH, false));
        // Clearing the store drops the login, yet each user's downloads come back when that user
        // logs in again.
        StoreManager.getInstance().clear();
        login("13800000001", "123456");
        assertEquals("a.mp3 已完成", states());
        login("13800000002", "654321");
        assertEquals("b.mp3 已完成", states());
    }
}
