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

import com.obtarix.chf300.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Chf300Runner;
import standin.StartChf300;
import standin.StartProgram;
import standin.device.InstrumentStandIn;
import standin.device.PrinterStandIn;

/** The R&D aging test: scans repeated the rounds typed, each curve charted, a round printed. */
@RunWith(Chf300Runner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class AgingFragmentTest {
    /**
     * Holds the curve files, which JUnit deletes after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void end() throws Exception {
        InstrumentStandIn.CHF300.setBattery(2, 4);
        System.clearProperty("device.curve");
        StartChf300.endProcess();
    }

    /** The scan curve that the board stand-in gives from now on. */
    static void curve(TemporaryFolder tmp, int... values) throws Exception {
        File file = tmp.newFile();
        // Arrays.toString gives "[100, 2000, 5000, 2000, 100]", and stripping the brackets leaves
        // the comma list that is written to the file.
        Files.write(file.toPath(), Arrays.toString(values).replaceAll("[\\[\\]]", "").getBytes());
        // Set before the system screen opens, and left in place until end clears it.
        System.setProperty("device.curve", file.getPath());
    }

    /** Starts a run of rounds, one at once after the other. */
    private static View start(SystemActivity system, String rounds) throws Exception {
        View screen = tile(system, 4, AgingFragment.class).requireView();
        ((TextView) screen.findViewById(R.id.etAgingCount)).setText(rounds);
        ((TextView) screen.findViewById(R.id.etTime)).setText("");
        // A single tap toggles the box, so it must start unchecked for the rounds to print, which
        // the printout checks rely on.
        tap(screen.findViewById(R.id.cbPrint));
        // Drops earlier printer output, so printed() sees only this run.
        PrinterStandIn.INSTANCE.clear();
        tap(screen.findViewById(R.id.btnStart));
        return screen;
    }

    private static String printed() {
        return new String(PrinterStandIn.INSTANCE.printed(), Charset.forName("GB2312"));
    }

    @Test
    public void theRoundsTypedAreScannedChartedAndPrinted() throws Exception {
        curve(tmp, 100, 2000, 5000, 2000, 100);
        SystemActivity system = SystemActivityTest.open("super", "2019");
        // Requests sent while logging in are skipped below, so only this run's frames are counted.
        int scans = InstrumentStandIn.CHF300.requests().size();
        View screen = start(system, "3");
        TextView count = screen.findViewById(R.id.tvTestCount);
        // until gives up after 20 settles even if the dialog never appears; the assert that
        // follows reports that case.
        until(() -> system.getString(R.string.aging_complete).equals(dialogText()));
        assertEquals(system.getString(R.string.aging_complete), dialogText());
        assertEquals("3", count.getText().toString());
        // Three rounds typed give three frames with 0x11 and 0x03 at bytes 8 and 9.
        assertEquals(3, InstrumentStandIn.CHF300.requests().stream().skip(scans).filter(f -> f[8] == 0x11 && f[9] == 0x03).count());
        // After the run, llChart holds exactly one child.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.llChart)).getChildCount());
        // The button shows its startold text again, so the run is over.
        assertEquals(system.getString(R.string.startold), ((TextView) screen.findViewById(R.id.btnStart)).getText().toString());
        // each round before the last, as a result: its number
        String result = system.getString(R.string.result) + " 1: ";
        // Printing lags behind the dialog, so this waits until round 2's result is out.
        until(() -> printed().contains(result + "2"));
        // Pattern.quote keeps the label's characters literal, and the group takes the digits after
        // "1: "; a third printed round would add "3" and fail the list check.
        Matcher printedRounds = Pattern.compile(Pattern.quote(result) + "(\\d+)").matcher(printed());
        List<String> rounds = new ArrayList<>();
        while (printedRounds.find()) rounds.add(printedRounds.group(1));
        assertEquals(List.of("1", "2"), rounds);
    }

    @Test
    public void aCurveAllZeroStopsTheRunWithAWarningPrinted() throws Exception {
        curve(tmp, 0, 0, 0, 0);
        SystemActivity system = SystemActivityTest.open("factory", "666666");
        View screen = start(system, "3");
        // Waits until the count field shows any text, then settles once more so the warning dialog
        // is up.
        until(() -> !((TextView) screen.findViewById(R.id.tvTestCount)).getText().toString().isEmpty());
        StartProgram.settle();
        assertEquals("警告：曲线全为0！", dialogText());
        // The count stays at 1 because the all-zero curve stops the run after its first round.
        assertEquals("1", ((TextView) screen.findViewById(R.id.tvTestCount)).getText().toString());
        assertTrue(printed().contains("曲线全为0"));
    }

    @Test
    public void onAnEmptyBatteryTheNextRunWaitsForTheUsersWord() throws Exception {
        curve(tmp, 100, 2000, 5000, 2000, 100);
        // The empty battery is set before the screen opens, so the board reports it from the
        // start.
        InstrumentStandIn.CHF300.setBattery(0, 0);
        SystemActivity system = SystemActivityTest.open("super", "2019");
        View screen = start(system, "1");
        until(() -> system.getString(R.string.aging_complete).equals(dialogText()));
        // Closes the completion dialog before the screen is left.
        sure();
        // closed, the screen lets the board report its battery again
        tap(screen.findViewById(R.id.ivClose));
        // Frames counted from here on belong to the second run only.
        int scans = InstrumentStandIn.CHF300.requests().size();
        start(system, "1");
        assertEquals(system.getString(R.string.battery_low_tip), dialogText());
        // While the low-battery prompt is up, no frame with 0x11 at byte 8 has gone out.
        assertEquals(0, InstrumentStandIn.CHF300.requests().stream().skip(scans).filter(f -> f[8] == 0x11).count());
        sure();
        until(() -> system.getString(R.string.aging_complete).equals(dialogText()));
        // After sure, the single round sends exactly one such frame.
        assertEquals(1, InstrumentStandIn.CHF300.requests().stream().skip(scans).filter(f -> f[8] == 0x11).count());
    }
}
