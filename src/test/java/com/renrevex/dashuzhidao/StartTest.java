/*
 * Checks where the app goes at launch under Robolectric. Before each test the backend is reset and
 * the store is emptied. The welcome screen is then built, and the next activity it starts must be
 * login when no user is stored and main when one is. In both cases the welcome screen must also
 * finish itself.
 */
package com.renrevex.dashuzhidao;

import com.renrevex.dashuzhidao.data.api.HttpReq;
import com.renrevex.dashuzhidao.data.store.StoreManager;
import com.renrevex.dashuzhidao.ui.login.LoginActivity;
import com.renrevex.dashuzhidao.ui.main.MainActivity;
import com.renrevex.dashuzhidao.ui.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertTrue;

/**
 * The start: the splash goes to login without a stored user and to main with one, and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Backend.start().reset();
        // Both resets run before every test, so the user that storedUserReachesMain saves cannot
        // reach withoutStoredUserReachesLogin.
        StoreManager.getInstance().clear();
    }

    @Test
    public void withoutStoredUserReachesLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(AppRun.next() instanceof LoginActivity);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void storedUserReachesMain() {
        // The login goes through the app's own API against the test backend and blocks for its
        // first result, so the user is stored before the splash is built and reads it.
        StoreManager.getInstance().user().save(
                HttpReq.getInstance().getDSApi().login("13800000001", "123456").toBlocking().first());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(AppRun.next() instanceof MainActivity);
        assertTrue(welcome.isFinishing());
    }
}
