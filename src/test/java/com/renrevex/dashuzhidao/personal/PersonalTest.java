/*
 * Robolectric tests that drive the personal tab from the welcome screen against the in-process
 * backend, one flow per test: changing the nickname, changing the password in two steps, and
 * changing the phone in two steps. setUp resets the backend and the local stores, then logs the
 * fixed account in with a blocking call and saves the returned user, so each test starts logged in
 * with password 123456. The static helpers personalTab, open, click and type are also used by
 * SettingTest. click asserts that a view is enabled before clicking it, so a disabled button fails
 * the test instead of being clicked with no effect.
 */
package com.renrevex.dashuzhidao.personal;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.renrevex.dashuzhidao.AppRun;
import com.renrevex.dashuzhidao.R;
import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.data.store.UserStore;
import com.renrevex.dashuzhidao.ui.main.MainActivity;
import com.renrevex.dashuzhidao.ui.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Personal tab: change name, password and phone, each from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    @Before
    public void setUp() {
        // Backend first, so the login below gets a fresh session; then the local store, so no user
        // from an earlier test is left before the new one is saved.
        Backend.start().reset();
        StoreManager.getInstance().clear();
        // toBlocking().first() makes the login synchronous, so the user is stored before any
        // activity starts and the welcome screen can go straight to the main screen.
        StoreManager.getInstance().user().save(
                HttpReq.getInstance().getDSApi().login("13800000001", "123456").toBlocking().first());
    }

    @Test
    public void changeNameShowsOnPersonalTab() {
        MainActivity main = personalTab();
        // Row 0 of the personal list opens the nickname screen.
        Activity a = open(main, 0);
        TextView ok = a.findViewById(R.id.tv_confirm);
        // With the field empty, confirm starts disabled; typing a name enables it, which click
        // then asserts.
        assertFalse(ok.isEnabled());
        // The spaces around the name are typed on purpose: the stored nickname is expected without
        // them.
        type(a, R.id.et_username, " 李老师 ");
        click(ok);
        // The screen closes only after the backend answers, so the test waits instead of asserting
        // at once.
        assertTrue(AppRun.waitFor(a::isFinishing));
        assertEquals("修改成功", AppRun.toast());
        assertEquals("李老师", UserStore.getUser().getNickName());
        // The main screen rereads the user on resume, which is why the new name shows among its
        // texts afterwards.
        backTo(main);
        assertTrue(AppRun.texts(main).contains("李老师"));
    }

    @Test
    public void changeNameFailureToastsBackendMessage() {
        Activity a = open(personalTab(), 0);
        // This reset happens after the screen opened, so the request goes out without a valid
        // session and the backend's expired-login message comes back as the toast.
        Backend.start().reset(); // forgets the session: the backend refuses
        type(a, R.id.et_username, "李老师");
        click(a.findViewById(R.id.tv_confirm));
        assertTrue(AppRun.waitFor(() -> "登录已过期，请重新登录".equals(AppRun.toast())));
        // On failure the screen stays open and the stored nickname keeps the seeded account's
        // value.
        assertFalse(a.isFinishing());
        assertEquals("王老师", UserStore.getUser().getNickName());
    }

    @Test
    public void changePasswordChecksOldOneThenSavesNew() {
        // Row 2 opens the password screen, where one field takes first the old password and then
        // the new one, told apart by its hint.
        Activity a = open(personalTab(), 2);
        EditText et = a.findViewById(R.id.chang_et_password);
        View ok = a.findViewById(R.id.chang_tv_confirm);
        // 123457 differs from the seeded 123456 in one digit, so the old-password check fails and
        // the field keeps its first hint.
        et.setText("123457");
        click(ok);
        assertTrue(AppRun.waitFor(() -> "原密码输入有误".equals(AppRun.toast())));
        assertEquals("请输入您的原始密码", et.getHint().toString());
        et.setText("123456");
        click(ok);
        // After the correct old password, the same field switches to the new-password hint and
        // confirm is disabled until something is typed again.
        assertTrue(AppRun.waitFor(() -> "请输入您的新密码".equals(et.getHint().toString())));
        assertFalse(ok.isEnabled());
        et.setText("newpw1");
        click(ok);
        assertTrue(AppRun.waitFor(a::isFinishing));
        assertEquals("修改成功", AppRun.toast());
        // The backend now accepts the new password and refuses the old one.
        assertTrue(canLogin("13800000001", "newpw1"));
        assertFalse(canLogin("13800000001", "123456"));
    }

    @Test
    public void newPasswordLengthIsSixToSixteen() {
        Activity a = open(personalTab(), 2);
        EditText et = a.findViewById(R.id.chang_et_password);
        View ok = a.findViewById(R.id.chang_tv_confirm);
        et.setText("123456");
        click(ok);
        assertTrue(AppRun.waitFor(() -> "请输入您的新密码".equals(et.getHint().toString())));
        // Five characters is one below the lower bound. The toast is checked without waiting, so
        // the length is checked before any request.
        et.setText("12345");
        click(ok);
        assertEquals("密码的长度为6-16位", AppRun.toast());
        // Settling 300 ms shows that the screen stays open after the length error.
        AppRun.settle(300);
        assertFalse(a.isFinishing());
        // 17 letters are typed but only 16 stay in the field, so the upper bound is kept by the
        // field itself, and 16 characters are accepted.
        et.setText("abcdefghijklmnopq");
        assertEquals("abcdefghijklmnop", et.getText().toString());
        click(ok);
        assertTrue(AppRun.waitFor(a::isFinishing));
        assertTrue(canLogin("13800000001", "abcdefghijklmnop"));
    }

    @Test
    public void changePhoneChecksBothCodes() {
        MainActivity main = personalTab();
        // Row 4 opens the phone screen, prefilled with the current phone and locked.
        Activity a = open(main, 4);
        EditText phone = a.findViewById(R.id.et_phone);
        EditText code = a.findViewById(R.id.et_code);
        TextView get = a.findViewById(R.id.tv_getCode);
        View ok = a.findViewById(R.id.bt_confirm);
        assertEquals("13800000001", phone.getText().toString());
        assertFalse(phone.isEnabled());
        // step one: a code to the current phone, checked against the one the answer carries
        click(get);
        assertFalse(get.isEnabled());
        // Right after the click, the button shows 58 seconds left, so the countdown has started.
        assertTrue(AppRun.waitFor(() -> "获取验证码(58s)".equals(get.getText().toString())));
        String old = Backend.start().lastCode("13800000001");
        // The code entered is whichever of 000000 and 111111 differs from the real one, so it is
        // wrong whatever code was sent.
        code.setText(old.equals("000000") ? "111111" : "000000");
        click(ok);
        // The toast is asserted without waiting, so this mismatch is found without a request.
        assertEquals("验证码有误", AppRun.toast());
        assertFalse(phone.isEnabled());
        code.setText(old);
        click(ok);
        // The right code unlocks the field, empties it and resets the button's text for step two.
        assertTrue(phone.isEnabled());
        assertEquals("", phone.getText().toString());
        assertEquals("获取验证码", get.getText().toString());
        // step two: an 11-digit new phone, its code checked by the backend
        phone.setText("1370000000");
        click(get);
        assertEquals("手机号有误", AppRun.toast());
        phone.setText("13700000009");
        // Clearing earlier toasts keeps the wait below from matching an old one.
        ShadowToast.reset();
        click(get);
        assertTrue(AppRun.waitFor(() -> "验证码已发送".equals(AppRun.toast())));
        String sent = Backend.start().lastCode("13700000009");
        code.setText(sent.equals("000000") ? "111111" : "000000");
        click(ok);
        // This time the backend checks the code, so the test waits for its refusal.
        assertTrue(AppRun.waitFor(() -> "验证码错误或已过期".equals(AppRun.toast())));
        code.setText(sent);
        click(ok);
        assertTrue(AppRun.waitFor(a::isFinishing));
        assertEquals("13700000009", UserStore.getUser().getPhone());
        backTo(main);
        assertTrue(AppRun.texts(main).contains("13700000009"));
        // The new phone logs in with the unchanged password.
        assertTrue(canLogin("13700000009", "123456"));
    }

    /** The main screen from the launcher, on its personal tab. */
    static MainActivity personalTab() {
        // With a user already stored, the welcome screen leads to the main screen, which
        // AppRun.next returns.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        MainActivity main = AppRun.next();
        TabLayout tabs = main.findViewById(R.id.tb_main_tab);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        return main;
    }

    /** Clicks a row of the personal list and starts the screen it opens. */
    static <T extends Activity> T open(MainActivity main, int row) {
        RecyclerView list = main.findViewById(R.id.rv_personal);
        // getChildAt counts only the rows laid out on screen, so row must be one that is visible.
        click(list.getChildAt(row));
        return AppRun.next();
    }

    static void click(View view) {
        // A disabled view fails here instead of being clicked with no effect.
        assertTrue(view.isEnabled());
        view.performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The user comes back to the main screen. */
    static void backTo(Activity main) {
        // A pause followed by a resume stands for the user coming back; settle then gives the
        // reload 200 ms.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRun.settle(200);
    }

    /** Whether a password login with these is taken. */
    static boolean canLogin(String phone, String password) {
        try {
            // A refused login comes out of the blocking call as a RuntimeException and counts as
            // false; a success must also return the same phone.
            return phone.equals(HttpReq.getInstance().getDSApi().login(phone, password).toBlocking().first().getPhone());
        } catch (RuntimeException refused) {
            return false;
        }
    }
}
