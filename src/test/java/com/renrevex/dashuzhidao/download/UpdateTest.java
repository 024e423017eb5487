/*
 * Tests the app update flow. splash() edits the backend's version record and then builds the
 * welcome screen. dialog() waits for the "update" fragment to have a view, and download() taps its
 * button and runs the started UpdateService by hand. download() then waits for the button's final
 * text and returns the file from the install intent, or null when no install was started.
 * Downloaded bytes are compared with the stub files the backend serves. A failed checksum or a
 * missing file must end in error text and a toast, with no install.
 */
package com.renrevex.dashuzhidao.download;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renrevex.dashuzhidao.AppRun;
import com.renrevex.dashuzhidao.MainApplication;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.model.UpdateApp;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.ui.login.LoginActivity;
import com.renrevex.dashuzhidao.ui.updateapp.UpdateManager;
import com.renrevex.dashuzhidao.ui.updateapp.UpdateService;
import com.renrevex.dashuzhidao.ui.updateapp.UpdateTestActivity;
import com.renrevex.dashuzhidao.ui.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;

import backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * App update: the splash's update dialog, the APK download through UpdateService with its MD5 check, the update
 * test screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void setUp() {
        // Resetting restores the version record that splash() changes, so each test starts from
        // the same data.
        Backend.start().reset();
        StoreManager.getInstance().clear();
    }

    /** The backend offers 1.0.9; an app below minVersionCode must update. */
    private static WelcomeActivity splash(int minVersionCode) {
        // data() is the backend's live JSON, so these edits change what the splash's version check
        // receives.
        JsonObject v = Backend.start().data().getAsJsonObject("version");
        v.addProperty("versionCode", 19);
        v.addProperty("versionName", "1.0.9");
        // The tests pass 10 for an optional dialog and 19, equal to the offered versionCode, for a
        // forced one.
        v.addProperty("minVersionCode", minVersionCode);
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    private static View dialog(FragmentActivity activity) {
        // A one-element array lets the lambda keep the fragment it found, since captured locals
        // must be effectively final.
        DialogFragment[] dlg = new DialogFragment[1];
        // The view is awaited too, because the fragment is found before its view is created.
        AppRun.waitFor(() -> (dlg[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("update")) != null
                && dlg[0].getView() != null);
        return dlg[0].getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the button, runs the UpdateService it starts as Android would, and returns the APK handed to install. */
    private static File download(View dlg, String end) {
        dlg.findViewById(R.id.update_btn_progress).performClick();
        // Taking the intent removes it from the queue, so each call runs the service once.
        Intent service = Shadows.shadowOf(MainApplication.APP).getNextStartedService();
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        // The button's final text marks the end, for example "完成，点击安装" on success or "出错，重新下载" on
        // failure.
        assertTrue(AppRun.waitFor(() -> text(dlg, R.id.update_btn_progress).equals(end)));
        Intent install = Shadows.shadowOf(MainApplication.APP).getNextStartedActivity();
        if (install != null) {
            assertEquals("application/vnd.android.package-archive", install.getType());
        }
        // On failure no install activity is started, so null is returned.
        return install == null ? null : new File(install.getData().getPath());
    }

    private static byte[] served(String path) throws Exception {
        // The stub path is the URL's host followed by its path, for example
        // downloads.example/app/dszd-1.0.8.apk.
        return Files.readAllBytes(new File("stubs/files/downloads.example/" + path).toPath());
    }

    @Test
    public void splashOffersUpdateDownloadsAndInstalls() throws Exception {
        View dlg = dialog(splash(10));
        // Title, size and release notes are joined with "|" so that one assertion shows all three.
        assertEquals("是否升级到1.0.9?|新版本大小：0.1K|1.作业列表按日期分组\n2.布置作业支持扫码找书\n3.修复已知问题", text(dlg, R.id.update_dlg_title)
                + "|" + text(dlg, R.id.update_dlg_subtitle) + "|" + text(dlg, R.id.update_dlg_content));
        // the MD5 the backend sent matches the file, so it is installed
        assertArrayEquals(served("app/dszd-1.0.8.apk"), Files.readAllBytes(download(dlg, "完成，点击安装").toPath()));
    }

    @Test
    public void cancelGoesOnUnlessForced() {
        WelcomeActivity welcome = splash(10);
        // Cancelling an optional update continues the splash's routing, to login since no user is
        // stored.
        dialog(welcome).findViewById(R.id.update_tv_cancel).performClick();
        assertTrue(AppRun.next() instanceof LoginActivity);
        assertTrue(welcome.isFinishing());

        WelcomeActivity forced = splash(19);
        // Cancel is hidden when the update is forced, and the splash is still not finishing 300 ms
        // later.
        assertEquals(View.GONE, dialog(forced).findViewById(R.id.update_tv_cancel).getVisibility());
        AppRun.settle(300);
        assertFalse(forced.isFinishing());
    }

    @Test
    public void md5MismatchAndFailedDownload() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The checksum given does not match the served APK, so the check after the download fails.
        UpdateManager.update(new Gson().fromJson("{isUpdate:1, url:'https://downloads.example/app/dszd-1.0.8.apk',"
                + " md5:'00000000000000000000000000000000'}", UpdateApp.class), host.getSupportFragmentManager());
        assertNull(download(dialog(host), "出错，重新下载"));
        assertEquals("下载文件验证失败", AppRun.toast());

        // A new host activity, so its fragment manager holds no earlier "update" dialog.
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // No checksum and a file the backend lacks: here the download itself fails.
        UpdateManager.update(new Gson().fromJson("{isUpdate:1, url:'https://downloads.example/app/none.apk'}", UpdateApp.class),
                other.getSupportFragmentManager());
        assertNull(download(dialog(other), "出错，重新下载"));
        assertEquals("下载更新出错", AppRun.toast());
    }

    @Test
    public void updateTestScreenDownloadsItsApk() throws Exception {
        // The test screen shows the dialog as it starts, with its own title and APK.
        View dlg = dialog(Robolectric.buildActivity(UpdateTestActivity.class).setup().get());
        assertEquals("软件有更新了", text(dlg, R.id.update_dlg_title));
        assertArrayEquals(served("test/app-release.apk"), Files.readAllBytes(download(dlg, "完成，点击安装").toPath()));
    }
}
