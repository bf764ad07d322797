/*
 * Checks that choosing Spanish on the language screen changes both the restarted main screen and
 * the printed report. The first test logs in under MyApplication and follows the restart intent
 * into a new MainActivity. The second hosts the fragment alone in a bare FragmentActivity, reloads
 * the saved language into Global, opens the port and prints a result through PrinterThread to
 * PrinterStandIn. contains is a byte search that SettingOrganizationFragmentTest also uses.
 */
package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.MyApplication;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.PrinterThread;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.serialport.CommActivity;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.PublicFuction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import standin.StartProgram;
import standin.device.PrinterStandIn;

/** Spanish chosen on the language screen (buttons in several rows): the main screen restarts in it, the printout comes in it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingLanguageFragmentTest {

    @After
    public void end() throws Exception {
        StartProgram.endProcess();
    }

    /**
     * Unlike the class default of a plain Application, this test runs under MyApplication with the
     * same landscape qualifiers as the other setting tests.
     */
    @Test
    @Config(application = MyApplication.class, qualifiers = "w1024dp-h600dp-land-mdpi")
    public void spanishChosenRestartsTheMainScreenInSpanish() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        main.findViewById(R.id.btnSetting).performClick();
        StartProgram.settle();
        main.findViewById(R.id.rbLanguage).performClick();
        StartProgram.settle();
        View screen = SettingUserManageFragmentTest.child(main, SettingLanguageFragment.class).requireView();
        screen.findViewById(R.id.rbSpain).performClick();
        screen.findViewById(R.id.btnSure).performClick();
        // The first btnSure only opens a confirmation dialog; that dialog's own btnSure applies
        // the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        StartProgram.settle();

        // The restart is read from the activity's started intents; the flags must equal NEW_TASK
        // together with CLEAR_TASK exactly, so any extra flag fails.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // Building an activity from that intent acts as the relaunch, and it must come up with the
        // Spanish locale and the language value stored in Global.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        StartProgram.settle();
        assertEquals(new Locale("es", "ES"), again.getResources().getConfiguration().getLocales().get(0));
        assertEquals(27262981, Global.getInstance().getLanguage());
    }

    @Test
    public void spanishChosenPrintsInSpanish() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingLanguageFragment fragment = new SettingLanguageFragment();
        // commitNow attaches the fragment at once, so requireView works on the next line without
        // settling.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        root.findViewById(R.id.rbSpain).performClick();
        // The language buttons act as one group even across rows: checking Spanish unchecks
        // English.
        assertFalse(((RadioButton) root.findViewById(R.id.rbEnglish)).isChecked());
        root.findViewById(R.id.btnSure).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnSure).performClick();

        // as at the next start, the saved language is read into Global
        PublicFuction.getLocaleLanguage(activity);
        // The port is opened before printing, and PrinterStandIn is cleared so that only this
        // report's bytes are searched.
        CommActivity.initPort();
        PrinterStandIn.INSTANCE.clear();
        TestResult result = new TestResult();
        result.setName("Ana");
        result.setSerialNumber("20240101001");
        result.setSampleNumber("1");
        result.setSimpleType("Whole blood");
        result.setItem("CRP");
        result.setResult("5.2");
        result.setTestTime("2024-01-01 10:00:00");
        PrinterThread.getPrinterThread(activity).addPrinter(result);

        // the report's last line; the name label in the Spanish printer's character set (ESC 8 3)
        byte[] end = "lido para esta muestra!".getBytes(StandardCharsets.US_ASCII);
        byte[] label = {27, 56, 3, 0, 'N', 'o', 'm', 'b', 'r', 'e'};
        // Polls every 50 ms for up to 10 s until the report's last line appears, so the label
        // check sees the whole report; after the deadline the check still runs and fails if the
        // label is missing.
        long deadline = System.currentTimeMillis() + 10000;
        while (!contains(PrinterStandIn.INSTANCE.printed(), end) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(contains(PrinterStandIn.INSTANCE.printed(), label));
    }

    /**
     * Naive byte search that returns true if part occurs as a contiguous run in data. For 5 bytes
     * of data and a 3-byte part, start positions 0 to 2 are tried. An empty part matches at
     * position 0, and a part longer than data never enters the loop and returns false.
     */
    static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    // A mismatch abandons this start position and moves the outer loop on to the
                    // next one.
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
