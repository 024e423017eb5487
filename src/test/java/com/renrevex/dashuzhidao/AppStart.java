package com.renrevex.dashuzhidao;

import android.app.Activity;
import android.widget.EditText;

import com.renrevex.dashuzhidao.ui.login.LoginActivity;
import com.renrevex.dashuzhidao.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The app's start (README): the backend stand-in, then MainApplication and the launcher as Android creates them;
 * prints the screen the user reaches and its texts. With -Dphone= and -Dpassword= it logs in on that screen; a
 * refused login prints the message the app showed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Backend.start();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity screen = AppRun.next();
        print(screen);
        String phone = System.getProperty("phone");
        if (screen instanceof LoginActivity && phone != null) {
            ((EditText) screen.findViewById(R.id.login_et_phone)).setText(phone);
            ((EditText) screen.findViewById(R.id.login_et_password)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.login_tv_login).performClick();
            Activity next = AppRun.next();
            print(next);
            if (next == null) {
                System.out.println("MESSAGE " + AppRun.toast());
            }
        }
    }

    private static void print(Activity screen) {
        System.out.println("SCREEN " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (screen != null) {
            AppRun.settle(1500);
            for (String text : AppRun.texts(screen)) {
                System.out.println("  " + text);
            }
        }
    }
}
