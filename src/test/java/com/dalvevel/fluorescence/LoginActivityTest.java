/*
 * Tests login through StartProgram against the accounts the program seeds. admin with 123456
 * reaches the main screen under its name. A wrong password and an empty name must each make logIn
 * return null and leave the admin_error dialog showing.
 */
package com.dalvevel.fluorescence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StartProgram;

/** The login screen, as the manifest launches it, against the users that the program seeds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class LoginActivityTest {

    @After
    public void end() throws Exception {
        StartProgram.endProcess();
    }

    /**
     * Gives null when no dialog has been shown, otherwise the text of the latest dialog's
     * tvContent. MainActivityTest uses it too.
     */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString();
    }

    @Test
    public void adminOpensTheMainScreenUnderItsName() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        assertEquals("admin", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
    }

    @Test
    public void wrongPasswordAndEmptyNameAreRefusedWithTheErrorDialog() throws Exception {
        // Each attempt is checked on its own, and its dialog is dismissed before the next attempt
        // so that attempt's dialog is the one read.
        for (String[] attempt : new String[][] {{"admin", "654321"}, {"", "123456"}}) {
            assertNull(StartProgram.logIn(attempt[0], attempt[1]));
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.admin_error), dialogText());
            ShadowDialog.getLatestDialog().dismiss();
        }
    }
}
