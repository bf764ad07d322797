package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.PrinterThread;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.serialport.CommActivity;
import com.dalvevel.fluorescence.util.PublicFuction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import standin.device.PrinterStandIn;

/** Spanish chosen on the language screen (buttons in several rows): the printout comes in Spanish. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingLanguageFragmentTest {

    @Test
    public void spanishChosenPrintsInSpanish() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingLanguageFragment fragment = new SettingLanguageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.requireView();
        root.findViewById(R.id.rbSpain).performClick();
        assertFalse(((RadioButton) root.findViewById(R.id.rbEnglish)).isChecked());
        root.findViewById(R.id.btnSure).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnSure).performClick();

        // as at the next start, the saved language is read into Global
        PublicFuction.getLocaleLanguage(activity);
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
        long deadline = System.currentTimeMillis() + 10000;
        while (!contains(PrinterStandIn.INSTANCE.printed(), end) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(contains(PrinterStandIn.INSTANCE.printed(), label));
    }

    private static boolean contains(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
