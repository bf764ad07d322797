package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StartProgram;
import standin.device.PrinterStandIn;

/** The self-test from the System tab: the self-test card's barcode and curve mark its rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SystemSelfTestFragmentTest {
    /**
     * Paired with LABELS by index: row i is printed under LABELS[i].
     */
    static final int[] ROWS = {R.id.tvResult0, R.id.tvResult1, R.id.tvResult2, R.id.tvResult3};
    /** The rows' labels on the screen, as the printout names them. */
    static final int[] LABELS = {R.string.qc_result2, R.string.scanModle, R.string.qc_result1, R.string.qc_result3};

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void end() throws Exception {
        // System properties are JVM-wide; without clearing them, later tests would get this
        // barcode and curve.
        System.clearProperty("device.barcode");
        System.clearProperty("device.curve");
        StartProgram.endProcess();
    }

    /** The scan curve that the instrument stand-in gives from now on. */
    static void curve(TemporaryFolder dir, int... values) throws Exception {
        File file = dir.newFile();
        // Arrays.toString gives "[100, 2000, ...]"; removing the brackets leaves "100, 2000, ...".
        Files.write(file.toPath(), Arrays.toString(values).replaceAll("[\\[\\]]", "").getBytes());
        System.setProperty("device.curve", file.getPath());
    }

    /** Lets time pass until the condition holds (10 s at most): the stand-ins answer in real time. */
    static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) StartProgram.settle();
    }

    /** Runs a self-test; returns the rows' texts. */
    private static List<String> run(View screen) throws Exception {
        screen.findViewById(R.id.btnTest).performClick();
        TextView status = screen.findViewById(R.id.tvStatus);
        // The rows are only read once the status shows the completion text.
        until(() -> status.getText().toString().equals(status.getContext().getString(R.string.qc_complete)));
        List<String> rows = new ArrayList<>();
        for (int id : ROWS) rows.add(((TextView) screen.findViewById(id)).getText().toString());
        return rows;
    }

    /** Prints the results; returns what each row's line of the printout says. */
    private static List<String> print(MainActivity main, View screen) throws Exception {
        PrinterStandIn.INSTANCE.clear();
        screen.findViewById(R.id.btnPrint).performClick();
        // The printer receives GB2312 bytes.
        String printed = new String(PrinterStandIn.INSTANCE.printed(), Charset.forName("GB2312"));
        List<String> lines = new ArrayList<>();
        for (int label : LABELS) {
            // A fresh matcher for each label; find starts at that label, so it takes the first
            // result word after it. If a label is missing, indexOf gives -1 and find throws.
            Matcher result = Pattern.compile("Abnormal|Normal").matcher(printed);
            // Null when no result word follows the label.
            lines.add(result.find(printed.indexOf(main.getString(label))) ? result.group() : null);
        }
        return lines;
    }

    @Test
    public void theCardsBarcodeAndCurvePassEachRowAndThePrintoutSaysSo() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        View screen = SystemFragmentTest.open(main, R.id.rbSelfTestSystem, SystemSelfTestFragment.class).requireView();
        // Set after the page opens; the barcode and curve are read when the test runs.
        System.setProperty("device.barcode", "SELFTEST01");
        curve(dir, 100, 2000, 5000, 2000, 100);
        String normal = main.getString(R.string.normal);
        assertEquals(List.of(normal, normal, normal, normal), run(screen));
        assertEquals(main.getString(R.string.qc_complete), ((TextView) screen.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals(List.of("Normal", "Normal", "Normal", "Normal"), print(main, screen));
    }

    @Test
    public void aFailedScanOrAFlatCurveFailsItsRowOnTheScreenAndThePrintout() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        View screen = SystemFragmentTest.open(main, R.id.rbSelfTestSystem, SystemSelfTestFragment.class).requireView();
        String normal = main.getString(R.string.normal);
        // no barcode: the scan fails; a curve all 0: no light
        curve(dir, 0, 0, 0, 0);
        // A failed row shows empty text on the screen, not a failure word.
        assertEquals(List.of(normal, "", "", normal), run(screen));
        // the next run: a barcode, and a curve all 65535 (saturated)
        System.setProperty("device.barcode", "SELFTEST01");
        curve(dir, 65535, 65535, 65535, 65535);
        // The saturated curve fails only the last row.
        assertEquals(List.of(normal, normal, normal, ""), run(screen));
        // The row left empty on the screen is printed as "Abnormal".
        assertEquals(List.of("Normal", "Normal", "Normal", "Abnormal"), print(main, screen));
    }
}
