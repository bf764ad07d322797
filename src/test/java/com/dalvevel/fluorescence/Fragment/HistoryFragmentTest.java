package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.util.PublicFuction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** Export of the history: the stored results go to a CSV file on the USB drive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HistoryFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void exportWritesTheResultsToTheUsbDrive() throws Exception {
        // the drive is looked for among PublicFuction.USB_PATHS; /storage can't be made here
        File usb = folder.newFolder("usbhost1");
        String[] paths = PublicFuction.USB_PATHS;
        PublicFuction.USB_PATHS = new String[]{usb.getPath()};
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            TestResult result = new TestResult();
            result.setSerialNumber("20240301007");
            result.setSampleNumber("7");
            result.setItem("CRP");
            result.setResult("5.2");
            result.setTestTime("2024-03-01 10:00:00");
            DBManager.getInstance(activity).addTestResult(result);

            HistoryFragment fragment = new HistoryFragment();
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            fragment.requireView().findViewById(R.id.btnExport).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            String csv = new String(Files.readAllBytes(new File(usb, "FIA_Data/Data.csv").toPath()), "GB2312");
            assertTrue(csv, csv.contains("20240301007") && csv.contains("CRP") && csv.contains("5.2"));
        } finally {
            PublicFuction.USB_PATHS = paths;
        }
    }
}
