/*
 * Drives the checkout tile (index 9, factory user), whose table has one row per check. Each row's
 * result reads "--" until the check gives OK or NG. The passing test sets a barcode and a curve
 * through system properties, puts a chip file on the UsbDrive, taps start and confirms each dialog
 * until no row reads "--". The failing test has no chip file and neither property set; it runs
 * rows 1 to 3 one at a time and cancels each dialog. end clears both properties because they are
 * JVM-wide.
 */
package com.obtarix.chf300.ui.system;

import static com.obtarix.chf300.ui.system.SystemActivityTest.dialogText;
import static com.obtarix.chf300.ui.system.SystemActivityTest.sure;
import static com.obtarix.chf300.ui.system.SystemActivityTest.tap;
import static com.obtarix.chf300.ui.system.SystemActivityTest.tile;
import static com.obtarix.chf300.ui.system.SystemActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevel.fluorescence.Thread.TestThreadCalculationTest;
import com.obtarix.chf300.R;
import com.obtarix.chf300.UsbDrive;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.Chf300Runner;
import standin.StartChf300;
import standin.device.InstrumentStandIn;
import standin.device.PrinterStandIn;

/** The factory user's checkout: version, ID chip, five scans, self-test, network and printer, one after the other or one by one. */
@RunWith(Chf300Runner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class CheckoutFragmentTest {
    @Rule
    public UsbDrive tmp = new UsbDrive();

    @After
    public void end() throws Exception {
        System.clearProperty("device.barcode");
        System.clearProperty("device.curve");
        StartChf300.endProcess();
    }

    private static List<String> results(View screen) {
        // Reads tvResult from each child of the table in order, one entry per check row.
        ViewGroup table = screen.findViewById(R.id.tableLayout);
        List<String> results = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            results.add(((TextView) table.getChildAt(i).findViewById(R.id.tvResult)).getText().toString());
        }
        return results;
    }

    /** Confirms each dialog as it shows until the checks are done (at most the times). */
    private static void confirmEach(View screen, int times) throws Exception {
        // Stops as soon as no row reads "--", so times is only an upper bound; each pass waits for
        // a dialog and then confirms it.
        for (int i = 0; i < times && results(screen).contains("--"); i++) {
            until(() -> ShadowDialog.getLatestDialog().isShowing());
            sure();
        }
    }

    @Test
    public void checkAllPassesEachCheckWithTheBoardThePrinterAndTheChip() throws Exception {
        System.setProperty("device.barcode", "CHF300A1B2C3");
        AgingFragmentTest.curve(tmp, 100, 2000, 5000, 2000, 100);
        // Writes the bytes from singleItemChip as TT0001.bin on the drive.
        Files.write(new File(tmp.usb, "TT0001.bin").toPath(), TestThreadCalculationTest.singleItemChip());
        SystemActivity system = SystemActivityTest.open("factory", "666666");
        View screen = tile(system, 9, CheckoutFragment.class).requireView();
        // Requests sent before start are left out of the count below.
        int from = InstrumentStandIn.CHF300.requests().size();
        PrinterStandIn.INSTANCE.clear();
        tap(screen.findViewById(R.id.btnStart));
        until(() -> ShadowDialog.getLatestDialog().isShowing());
        // The first dialog carries the board's version, V1.0.0.0.
        assertTrue(dialogText().contains("V1.0.0.0"));
        confirmEach(screen, 20);
        // All six rows pass.
        assertEquals(List.of("OK", "OK", "OK", "OK", "OK", "OK"), results(screen));
        // A full run sends five frames with 0x11 and 0x02 at bytes 8 and 9, one for each of the
        // five scans.
        assertEquals(5, InstrumentStandIn.CHF300.requests().stream().skip(from).filter(f -> f[8] == 0x11 && f[9] == 0x02).count());
        assertTrue(PrinterStandIn.INSTANCE.printed().length > 0);
    }

    @Test
    public void noChipAScanAndACurveThatTheBoardRefusesFailTheirChecks() throws Exception {
        SystemActivity system = SystemActivityTest.open("factory", "666666");
        View screen = tile(system, 9, CheckoutFragment.class).requireView();
        ViewGroup table = screen.findViewById(R.id.tableLayout);
        // Only rows 1 to 3 run, each from its own button; rows 0, 4 and 5 are never started, so
        // they stay "--".
        for (int row = 1; row <= 3; row++) {
            tap(table.getChildAt(row).findViewById(R.id.btnCheckOut));
            until(() -> ShadowDialog.getLatestDialog().isShowing());
            // Each dialog is cancelled instead of confirmed, and the three rows then read NG.
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel));
        }
        assertEquals(List.of("--", "NG", "NG", "NG", "--", "--"), results(screen));
    }
}
