/*
 * Drives the Wi-Fi settings screen through Robolectric's WifiManager shadow, logged in as admin.
 * The test switches Wi-Fi on, loads scan results into the shadow and broadcasts that they are
 * ready, then reads the listed rows back through names, with stepUntilListed advancing the looper
 * until rows appear. Tapping a row opens a password dialog, and confirming it should leave an
 * enabled network in the shadow, with the SSID and key the test checks. Switching Wi-Fi off must
 * empty the list. end calls StartProgram.endProcess after the test.
 */
package com.dalvevel.fluorescence.Fragment;

import static com.dalvevel.fluorescence.Fragment.SettingTimeFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.Arrays;

import standin.StartProgram;

/** The Wi-Fi setting, from the start, through Android's Wi-Fi service (Robolectric's). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SettingWifiFragmentTest {

    /**
     * Runs after each test, whether it passed or failed, so the process it started is ended before
     * the next test class starts its own.
     */
    @After
    public void end() throws Exception {
        StartProgram.endProcess();
    }

    /** The rows listed, e.g. "Lab 00:11:22:33:44:03,Office 00:11:22:33:44:02". */
    private static String names(View screen) {
        // Rows are read in table order, so the string's order is the on-screen order.
        ViewGroup table = screen.findViewById(R.id.tableLayout);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < table.getChildCount(); i++) {
            CharSequence name = ((TextView) table.getChildAt(i).findViewById(R.id.tvNetWorkName)).getText();
            CharSequence mac = ((TextView) table.getChildAt(i).findViewById(R.id.tvMac)).getText();
            // Rows with empty name text are skipped, so blank rows never show up. The comma is
            // added only before the second and later entries.
            if (name.length() > 0) s.append(s.length() == 0 ? "" : ",").append(name).append(" ").append(mac);
        }
        return s.toString();
    }

    /**
     * Each scan result broadcast makes the screen start the next scan, which the host answers at
     * once: the main looper then never runs dry, so it is stepped a task at a time here.
     */
    private static void stepUntilListed(View screen) {
        // The cap of 50 tasks stops the loop when nothing is ever listed, and the assertion that
        // follows then fails on an empty string instead of hanging.
        for (int i = 0; i < 50 && names(screen).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void scannedNetworksAreListedAndTheChosenOneIsJoined() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        // Taken from the application context; its shadow is where scan results are set and where
        // the join is read back.
        WifiManager wifi = (WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ShadowWifiManager shadowWifi = shadowOf(wifi);
        // open comes from SettingTimeFragmentTest; requireView fails if the fragment has no view
        // yet.
        View screen = open(main, R.id.rbWifiSetting, SettingWifiFragment.class).requireView();
        // Wi-Fi is switched on and settled before any scan results are fed in, and the enabled
        // flag is checked first.
        screen.findViewById(R.id.rbWifiOn).performClick();
        StartProgram.settle();
        assertTrue(wifi.isWifiEnabled());

        // the air around: one network seen by two access points, one hidden network
        shadowWifi.setScanResults(new ArrayList<>(Arrays.asList(
                ShadowScanResult.newInstance("Lab", "00:11:22:33:44:01", "[WPA2-PSK-CCMP]", -70, 2412),
                ShadowScanResult.newInstance("Office", "00:11:22:33:44:02", "[WPA2-PSK-CCMP]", -60, 2437),
                ShadowScanResult.newInstance("Lab", "00:11:22:33:44:03", "[WPA2-PSK-CCMP]", -40, 2462),
                ShadowScanResult.newInstance("", "00:11:22:33:44:04", "[WPA2-PSK-CCMP]", -50, 2412))));
        // The broadcast only announces the results; the rows appear later, as looper tasks run.
        main.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        stepUntilListed(screen);
        // The expected list keeps one row per name: Lab carries the MAC of its -40 dBm access
        // point rather than the -70 dBm one. The empty-named result is absent, and Lab comes
        // before Office (-60 dBm).
        assertEquals("Lab 00:11:22:33:44:03,Office 00:11:22:33:44:02", names(screen));
        // Saves a screenshot of the screen to target/wifi-scanned.png.
        StartProgram.show(main, "target/wifi-scanned.png");

        ((ViewGroup) screen.findViewById(R.id.tableLayout)).getChildAt(0).performClick();
        // The tapped row's dialog is the latest one shown, and its title field holds the network
        // name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Lab", ((TextView) dialog.findViewById(R.id.tvName)).getText().toString());
        ((TextView) dialog.findViewById(R.id.etPassword)).setText("lab-secret");
        // Confirming starts the join with the typed password.
        dialog.findViewById(R.id.btnSure).performClick();
        // Polls wall-clock time, not the looper: up to 100 × 50 ms, about 5 s, until the shadow
        // records an enabled network.
        for (int i = 0; i < 100 && shadowWifi.getLastEnabledNetwork() == null; i++) Thread.sleep(50);
        // The recorded pair's first element is the network id, and the configuration is looked up
        // by it.
        WifiConfiguration joined = shadowWifi.getWifiConfiguration(shadowWifi.getLastEnabledNetwork().first);
        // WifiConfiguration keeps the SSID and pre-shared key inside double quotes, hence the
        // escaped quotes in both expected values.
        assertEquals("\"Lab\"", joined.SSID);
        assertEquals("\"lab-secret\"", joined.preSharedKey);

        // Switching off must both disable the service and clear every named row.
        screen.findViewById(R.id.rbWifiOff).performClick();
        StartProgram.settle();
        assertFalse(wifi.isWifiEnabled());
        assertEquals("", names(screen));
    }
}
