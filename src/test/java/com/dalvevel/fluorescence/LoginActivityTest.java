package com.dalvevel.fluorescence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StartProgram;

/** The login screen, as the manifest launches it, against the users that the program seeds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class LoginActivityTest {

    /** The process ends after each test: its logcat dump stops, so the next one starts anew. */
    @After
    public void endProcess() {
        com.dalvevel.fluorescence.util.LogcatFileManager.getInstance().stop();
    }

    /** Types a user and a password on a fresh login screen and presses Log in. */
    static LoginActivity logIn(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartProgram.settle();
        ((TextView) login.findViewById(R.id.tvUserName)).setText(user);
        ((TextView) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        StartProgram.settle();
        return login;
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString();
    }

    @Test
    public void adminOpensTheMainScreenUnderItsName() throws Exception {
        LoginActivity login = logIn("admin", "123456");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("admin", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
    }

    @Test
    public void wrongPasswordAndEmptyNameAreRefusedWithTheErrorDialog() throws Exception {
        for (String[] attempt : new String[][] {{"admin", "654321"}, {"", "123456"}}) {
            LoginActivity login = logIn(attempt[0], attempt[1]);
            assertNull(shadowOf(login).getNextStartedActivity());
            assertEquals(login.getString(R.string.admin_error), dialogText());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }
}
