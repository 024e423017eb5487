/*
 * Robolectric tests of the settings screen, reached from the personal tab through
 * PersonalTest.personalTab: the cache-size row and clearing it, the version row, the
 * usage-agreement row, and logging out. setUp seeds the same logged-in account as PersonalTest.
 * Rows are read from the settings list by index: 0 is the cache, 1 the version, 2 the agreement.
 * fill makes files of exact byte sizes in the cache directories, so the size the screen shows can
 * be worked out in advance.
 */
package com.renrevex.dashuzhidao.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrevex.android.commondir.CommonDirManager;
import com.renrevex.dashuzhidao.AppRun;
import com.renrevex.dashuzhidao.Config;
import com.renrevex.dashuzhidao.MainApplication;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.ui.login.LoginActivity;
import com.renrevex.dashuzhidao.ui.webview.DXHWebBrowserAcitivy;
import com.renrevex.dashuzhidao.ui.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Settings from the personal tab: cache size and clearing, version, usage agreement, log out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() {
        // Same setup as PersonalTest, so the personal tab and the log-out flow have a stored user
        // to work with.
        Backend.start().reset();
        StoreManager.getInstance().clear();
        StoreManager.getInstance().user().save(
                HttpReq.getInstance().getDSApi().login("13800000001", "123456").toBlocking().first());
    }

    @Test
    public void cacheIsMeasuredAndCleared() throws IOException {
        // 20480 bytes is 20 KB, expected on screen as 20.00KB with two decimals.
        File file = fill(CommonDirManager.getInstance().getCacheDir("img"), 20480);
        Activity s = settings();
        assertTrue(AppRun.waitFor(() -> "20.00KB".equals(sub(s, 0))));
        assertEquals("1.0.8", sub(s, 1));
        // The cache row asks before clearing, and the dialog's left button confirms.
        row(s, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定清除本地缓存?", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.dialog_left_btn).performClick();
        // After clearing, the row shows 0M and the file is gone, so a second click finds nothing
        // to clear and only shows a toast.
        assertTrue(AppRun.waitFor(() -> "0M".equals(sub(s, 0))));
        assertFalse(file.exists());
        row(s, 0).performClick();
        assertEquals("已经清理的很干净了!", AppRun.toast());
    }

    @Test
    public void cacheUpToTenKilobytesShowsZero() throws IOException {
        // 10239 bytes in the internal cache root plus 1 byte in the external img folder make
        // exactly 10240 bytes, 10 KB. That is still shown as 0M and treated as nothing to clear,
        // so the file is kept.
        File file = fill(CommonDirManager.getInstance().getCacheDir(""), 10239);
        fill(CommonDirManager.getInstance().getExternalCacheDir("img"), 1);
        Activity s = settings();
        // There is nothing new to wait for, so the test settles for 500 ms before reading a 0M
        // that could also be the initial text.
        AppRun.settle(500);
        assertEquals("0M", sub(s, 0));
        row(s, 0).performClick();
        assertEquals("已经清理的很干净了!", AppRun.toast());
        assertTrue(file.exists());
        // One more byte in the external root makes 10241 bytes, which is 10.0009 KB, printed as
        // 10.00KB. So 0M covers sizes up to and including 10 KB, and both cache roots and their
        // subfolders are counted.
        fill(CommonDirManager.getInstance().getExternalCacheDir(""), 1);
        // A new settings screen is opened because the size is read when the screen opens.
        Activity again = settings();
        assertTrue(AppRun.waitFor(() -> "10.00KB".equals(sub(again, 0))));
    }

    @Test
    public void usageAgreementOpensInBrowser() {
        Activity s = settings();
        // Row 2 opens the in-app browser at Config.USE_PROTOCOL.
        row(s, 2).performClick();
        Activity web = AppRun.next();
        assertTrue(web instanceof DXHWebBrowserAcitivy);
        assertEquals(Config.USE_PROTOCOL, web.getIntent().getStringExtra(DXHWebBrowserAcitivy.KEY_BROWSER_PATH));
    }

    @Test
    public void logOutClearsUserAndGoesToLogin() {
        Activity s = settings();
        s.findViewById(R.id.tv_quit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认要退出当前账号吗？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // Confirming log-out finishes the screen and empties the user store.
        dialog.findViewById(R.id.dialog_left_btn).performClick();
        assertTrue(s.isFinishing());
        assertNull(StoreManager.getInstance().user().getStore());
        Intent splash = Shadows.shadowOf(MainApplication.APP).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), splash.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK starts the welcome screen in a new task with nothing
        // behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        AppRun.start(splash);
        // With no stored user, the welcome screen now leads to login.
        assertTrue(AppRun.next() instanceof LoginActivity);
    }

    /** The settings screen, opened from the personal tab. */
    private static Activity settings() {
        PersonalTest.personalTab().findViewById(R.id.tv_setting).performClick();
        return AppRun.next();
    }

    private static View row(Activity s, int i) {
        // getChildAt counts only laid-out rows, so indexes 0 to 2 rely on all three being on
        // screen.
        return ((RecyclerView) s.findViewById(R.id.rv_setting)).getChildAt(i);
    }

    private static String sub(Activity s, int i) {
        return ((TextView) row(s, i).findViewById(R.id.tv_user_sub)).getText().toString();
    }

    private static File fill(File dir, int bytes) throws IOException {
        // Naming the file by its size keeps files of different sizes in the same folder apart.
        File file = new File(dir, "f" + bytes);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file exactly this many bytes without writing any content.
            out.setLength(bytes);
        }
        return file;
    }
}
