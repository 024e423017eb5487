/*
 * Drives the app's launch and login screens under Robolectric against the in-process Backend,
 * checking what each path stores, shows and starts. Each test starts from a reset backend and
 * cleared stores, then either launches the splash with launch(), which returns whatever screen the
 * splash opens, or saves a user first so the splash goes to the main screen. Requests answer
 * asynchronously, so the tests poll with AppRun.waitFor and AppRun.settle rather than asserting
 * right after a click. Some tests hold the Backend object's lock to keep an answer from arriving
 * until a cancel or pause has happened. The shared helpers check the download folder after login
 * and walk the re-login dialog.
 */
package com.renrevex.dashuzhidao.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.renrevex.dashuzhidao.AppRun;
import com.renrevex.dashuzhidao.MainApplication;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.data.model.User;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.data.store.UserStore;
import com.renrevex.dashuzhidao.ui.download.DownloadManager;
import com.renrevex.dashuzhidao.ui.login.LoginActivity;
import com.renrevex.dashuzhidao.ui.login.password.LoginSetPasswordActivity;
import com.renrevex.dashuzhidao.ui.main.MainActivity;
import com.renrevex.dashuzhidao.ui.webview.DXHJSBridge;
import com.renrevex.dashuzhidao.ui.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;
import io.paperdb.Paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Splash and login from the launcher: the update check's error branch, password login, SMS-code login with a new
 * password, re-login (token outdated or the page's call) and the twice-press back.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * An 11-digit number that the backend accepts, with password 123456 in the other tests.
     */
    private static final String PHONE = "13800000001";

    @Before
    public void setUp() {
        // reset clears the tokens the backend has handed out, so a user stored by an earlier test
        // no longer counts.
        Backend.start().reset();
        StoreManager.getInstance().clear();
        // an answer to the last test's screens, now refused as outdated, is let in while no screen is open
        AppRun.settle(500);
    }

    @Test
    public void splashGoesOnWhenTheCheckFails() {
        // the newest version's file is gone: the check answers an error
        Backend.start().data().getAsJsonObject("version").addProperty("url", "https://files.example/none.apk");
        // setup() runs the splash through create, start and resume; the failed check must still
        // lead on to login and finish the splash.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(AppRun.next() instanceof LoginActivity);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void passwordLogin() {
        LoginActivity login = launch();
        TextView button = login.findViewById(R.id.login_tv_login);
        // The login button stays disabled until both the phone and the password fields hold text.
        assertFalse(button.isEnabled());
        type(login, R.id.login_et_phone, "1380000000");
        assertFalse(button.isEnabled());
        type(login, R.id.login_et_password, "000000");
        assertTrue(button.isEnabled());
        // A 10-digit phone with a password passes the button's enable check but is refused by the
        // number check, which only shows a toast and sends nothing.
        button.performClick();
        assertEquals("手机号有误", AppRun.toast());

        type(login, R.id.login_et_phone, PHONE);
        button.performClick();
        // The wrong password goes to the backend, so its error toast only appears after the answer
        // arrives, hence the polling.
        assertTrue(AppRun.waitFor(() -> "密码错误".equals(AppRun.toast())));
        assertFalse(login.isFinishing());
        // After a refused login the screen stays open, its progress dialog is closed and no user
        // is stored.
        assertFalse(login.getLftProgressDlg().isShowing());
        assertNull(StoreManager.getInstance().user().getStore());

        type(login, R.id.login_et_password, "123456");
        // The click and the cancel both happen while this thread holds the Backend object's lock,
        // so the dialog is cancelled before any answer can be sent.
        synchronized (Backend.start()) {    // holds the answer back until the dialog is cancelled
            button.performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertTrue(login.getLftProgressDlg().isShowing());
            login.getLftProgressDlg().getDialog().cancel();    // the back key: the request is dropped
        }
        // Settling lets the held answer come in; the asserts then show that a cancelled request
        // neither starts a screen nor stores the user.
        AppRun.settle(1500);
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        assertNull(StoreManager.getInstance().user().getStore());
        // A new click with the same correct password goes through: the main screen opens and the
        // phone is stored.
        button.performClick();
        assertTrue(AppRun.next() instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertEquals(PHONE, StoreManager.getInstance().user().getStore().getPhone());
        assertDownloadsStayAtTheNextStart();
    }

    @Test
    public void codeLoginThenSetPassword() {
        LoginActivity password = launch();
        // The toggle finishes the password screen and starts LoginActivity again; the started
        // intent is read from the application's shadow and built into the code-login screen.
        password.findViewById(R.id.login_change_login).performClick();
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class,
                Shadows.shadowOf(MainApplication.APP).getNextStartedActivity()).setup();
        LoginActivity login = screen.get();
        assertTrue(password.isFinishing());
        TextView getCode = login.findViewById(R.id.login_tv_get_code);
        TextView button = login.findViewById(R.id.login_tv_login);
        type(login, R.id.login_et_phone, PHONE);
        type(login, R.id.login_et_password, "123456");
        assertFalse(button.isEnabled());    // no code asked for yet
        synchronized (Backend.start()) {    // the answer comes while the screen is paused
            getCode.performClick();
            // Pausing while still holding the lock means the code request's answer reaches a
            // paused screen.
            screen.pause();
        }
        // Once the answer arrives, the button's text switches to the countdown form even though
        // the screen is paused.
        assertTrue(AppRun.waitFor(() -> getCode.getText().toString().matches("获取验证码\\(\\d+s\\)")));
        screen.resume();
        AppRun.settle(2300);
        // one countdown, a second a step, from 60 at the answer
        assertTrue(getCode.getText().toString(), Integer.parseInt(getCode.getText().toString().replaceAll("\\D", "")) >= 57);
        assertFalse(getCode.isEnabled());
        // lastCode reads the code the backend issued for this phone, which is what a user would
        // have received.
        String code = Backend.start().lastCode(PHONE);
        type(login, R.id.login_et_password, "12a4");
        // A malformed code is refused on the screen itself, with a toast and no screen started.
        button.performClick();
        assertEquals("验证码有误", AppRun.toast());

        type(login, R.id.login_et_password, code);
        button.performClick();
        // AppRun.next returns the next started screen as the type the variable asks for.
        LoginSetPasswordActivity set = AppRun.next();
        // kept as the temporary user only: requests use it, a new start would not
        UserStore users = StoreManager.getInstance().user();
        assertNull(users.getStore());
        // getStore stays null while get() already returns the user with this phone, so the user is
        // not yet saved as the stored one.
        assertEquals(PHONE, users.get().getPhone());

        type(set, R.id.chang_et_password, "abcdef");
        type(set, R.id.chang_et_password2, "abcdeg");
        set.findViewById(R.id.chang_tv_confirm).performClick();
        // Two different entries only show the toast and leave the user unsaved.
        assertEquals("两次密码输入不一致", AppRun.toast());
        assertNull(users.getStore());

        type(set, R.id.chang_et_password2, "abcdef");
        set.findViewById(R.id.chang_tv_confirm).performClick();
        assertTrue(AppRun.next() instanceof MainActivity);
        assertTrue(set.isFinishing());
        assertEquals(PHONE, users.getStore().getPhone());
        assertDownloadsStayAtTheNextStart();
        // Confirming the new password also removes the user_tmp entry from Paper's user-info book.
        assertNull(Paper.book("user-info").read("user_tmp"));
        // The backend now accepts the new password for this phone.
        assertTrue(HttpReq.getInstance().getDSApi().login(PHONE, "abcdef").toBlocking().first().isSuccess());
    }

    @Test
    public void unknownTokenLeadsBackToLogin() {
        // The user is logged in through the API and saved, and a group-list call proves the token
        // works before the backend forgets it.
        User user = HttpReq.getInstance().getDSApi().login(PHONE, "123456").toBlocking().first();
        StoreManager.getInstance().user().save(user);
        assertTrue(HttpReq.getInstance().getDSApi().getMyGroupList().toBlocking().first().isSuccess());

        Backend.start().reset();    // forgets the tokens it gave
        // With a user stored, the splash opens the main screen, whose first requests meet the
        // unknown token.
        MainActivity main = launch();
        confirmRelogin(main, "登录已过期，请重新登录");
    }

    @Test
    public void pageReLoginLeadsBackToLogin() {
        StoreManager.getInstance().user().save(
                HttpReq.getInstance().getDSApi().login(PHONE, "123456").toBlocking().first());
        MainActivity main = launch();
        AppRun.settle(500);
        // The bridge's reLogin is called directly, the way a web page in the app would call it.
        new DXHJSBridge(main, null).reLogin("");
        confirmRelogin(main, "请重新登录");
    }

    @Test
    public void backLeavesOnlyOnSecondPress() {
        // the last press time is static while the clock starts anew with each test: move past it
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        LoginActivity login = launch();
        // The first press only shows the toast and leaves the screen open.
        login.onBackPressed();
        assertEquals("再按一次退出", AppRun.toast());
        assertFalse(login.isFinishing());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // 2100 ms after the first press, this press counts as a new first press and does not
        // finish the screen.
        login.onBackPressed();
        assertFalse(login.isFinishing());
        // An immediate second press inside the window finishes the screen.
        login.onBackPressed();
        assertTrue(login.isFinishing());

        // Moving the clock past the window keeps the main screen's first press from pairing with
        // the login screen's last one, since the last press time is shared.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        StoreManager.getInstance().user().save(
                HttpReq.getInstance().getDSApi().login(PHONE, "123456").toBlocking().first());
        MainActivity main = launch();
        // The main screen follows the same two-press rule.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Starts the app from its launcher and returns the screen the splash opens. */
    private static <T extends Activity> T launch() {
        // Only the splash is built here; the screen it starts is returned by AppRun.next, typed by
        // the caller's target.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return AppRun.next();
    }

    /** A download made right after the login goes to the folder that the next start names for the stored user. */
    private static void assertDownloadsStayAtTheNextStart() {
        String folder = DownloadManager.get().getDownloadPath();
        // Re-running init, as the next start would, must name the same folder the download manager
        // chose right after login.
        DownloadManager.get().init(MainApplication.APP);
        assertEquals(folder, DownloadManager.get().getDownloadPath());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The re-login dialog shows over the top screen; confirming clears the user and opens password login. */
    private static void confirmRelogin(Activity top, String message) {
        // A dialog without a dialog_content view, such as a progress dialog, does not count, so
        // the wait ends only when the message dialog is showing.
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's context wraps the screen that was on top, so it shows over that screen.
        assertEquals(top, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        // The left button confirms: the dialog closes and the stored user is cleared.
        dialog.findViewById(R.id.dialog_left_btn).performClick();
        assertFalse(dialog.isShowing());
        assertNull(StoreManager.getInstance().user().getStore());
        Intent intent = Shadows.shadowOf(top).getNextStartedActivity();
        // CLEAR_TASK means the login screen replaces every screen left in the task.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        LoginActivity login = AppRun.start(intent);
        assertNotNull(login.findViewById(R.id.login_tv_login));
        // The opened login screen is the password one, whose toggle offers code login instead.
        assertEquals("验证码登录", ((TextView) login.findViewById(R.id.login_change_login)).getText().toString());
    }
}
