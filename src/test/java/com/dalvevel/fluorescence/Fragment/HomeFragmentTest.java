/*
 * Drives the Home tab's test flow end to end under Robolectric. setUp points the program's USB
 * path list at a temporary folder, passes a scan curve file and a barcode through system
 * properties, starts the LIS and cloud servers, turns the LIS on in preferences and logs in. Each
 * test builds a chip with chip(), loads it with readChip, runs startTest, then checks the screen,
 * the database, the print, the LIS message or the cloud upload. asking and dialogText look only at
 * the latest dialog, so a dialog must be closed before a later step relies on them.
 */
package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.TestThreadCalculationTest;
import com.dalvevel.fluorescence.bean.Equation;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.IDCardUtil;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import ca.uhn.hl7v2.model.Message;
import standin.StartProgram;
import standin.cloud.CloudServer;
import standin.device.InstrumentStandIn;
import standin.device.PrinterStandIn;
import standin.lis.LisServer;

/**
 * The test job from the Home tab, run from the start: the chip read from the USB drive (the EEPROM
 * is not there), the cartridge's barcode and scan given to the instrument stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class HomeFragmentTest {
    /**
     * Barcode the instrument reports through device.barcode; readChip names the chip file after it
     * and gives it to the equation row.
     */
    static final String BARCODE = "TT0001";

    /**
     * A fresh folder for each test, deleted by JUnit afterwards; it holds the USB folder and the
     * curve file.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private String[] usbPaths;
    private File usb;
    private LisServer lis;
    private CloudServer cloud;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // PublicFuction.USB_PATHS is static and shared by every test in the JVM, so its value is
        // kept here and put back in end().
        usbPaths = PublicFuction.USB_PATHS;
        usb = dir.newFolder("usbhost1");
        // Only the temporary folder is listed, so the Read ID chip button finds just the file
        // readChip writes.
        PublicFuction.USB_PATHS = new String[]{usb.getPath()};
        File curve = dir.newFile("curve.txt");
        int[] scan = TestThreadCalculationTest.scan(10, 1000, 30, 2000, 60, 4000);
        // Arrays.toString gives "[a, b, c]" and the regex drops both brackets, so the file holds
        // "a, b, c"; the raw-data check in the first test relies on that comma-and-space form.
        Files.write(curve.toPath(), Arrays.toString(scan).replaceAll("[\\[\\]]", "").getBytes());
        System.setProperty("device.curve", curve.getPath());
        System.setProperty("device.barcode", BARCODE);
        // The printer output lives in a shared singleton, so it is emptied before any test reads
        // printed().
        PrinterStandIn.INSTANCE.clear();
        lis = new LisServer(0);
        cloud = CloudServer.start();
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.setStringData("IP_LIS", "127.0.0.1");
        // The preferences take the port the server reports rather than a fixed one.
        prefs.setStringData("IP_port", String.valueOf(lis.getPort()));
        prefs.setBooleanData("LIS_SWITCH", true);
        // Login comes last, after the preferences are in place; the activity it returns is where
        // every helper finds its views.
        main = StartProgram.logIn("admin", "123456");
    }

    @After
    public void end() throws Exception {
        StartProgram.endProcess();
        PublicFuction.USB_PATHS = usbPaths;
        System.clearProperty("device.barcode");
        System.clearProperty("device.curve");
        lis.close();
        cloud.close();
    }

    /**
     * The calibration of TestThreadCalculationTest (ratio T2/C; 3.59 ng/mL for the scan above) for
     * the item named, with the standard-mode countdown in seconds and the chip's fifth sample type.
     */
    static byte[] chip(String item, int countdown, int fifthSampleType) {
        byte[] chip = TestThreadCalculationTest.singleItemChip();
        // ISO-8859-1 maps each byte to one char, so the index found in the string is the byte
        // offset of the item name; if "Item0" is absent, at is -1 and the copy below throws.
        int at = new String(chip, StandardCharsets.ISO_8859_1).indexOf("Item0");
        // Pads with '#' and copies exactly five bytes: "PCT" becomes "PCT##", and a longer name is
        // cut to its first five.
        System.arraycopy((item + "#####").getBytes(), 0, chip, at, 5);
        chip[74] = (byte) countdown;
        // This byte sits at a fixed distance from the item name's offset, so it is found relative
        // to at.
        chip[at - 3 + 64 + 64 * 4] = (byte) fifthSampleType;
        return chip;
    }

    /**
     * Reads the chip from the USB drive with the Read ID chip button, into the database. The
     * equation row beside it (flag 0: no customer code) is what an imported database holds.
     */
    private void readChip(byte[] chip) throws Exception {
        // The file is named after BARCODE and written to the folder listed in USB_PATHS.
        Files.write(new File(usb, BARCODE + ".bin").toPath(), chip);
        main.findViewById(R.id.btnReadIDChip).performClick();
        StartProgram.settle();
        assertEquals(main.getString(R.string.readSuccess) + "\nTest card", dialogText());
        // Closing the success dialog matters, because startTest stops as soon as any dialog is
        // showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        Equation equation = new Equation();
        equation.m_barCode = BARCODE;
        DBManager.getInstance(main).addEquation(equation);
    }

    /** Starts a test and lets it run until it ends or asks something (10 s at most). */
    private void startTest() throws Exception {
        main.findViewById(R.id.btnStartTest).performClick();
        StartProgram.settle();
        // Ends when the run finishes, a dialog appears, or after 20 more settles, so startTest can
        // return with a question still open for the test to answer.
        for (int i = 0; i < 20 && Global.getInstance().getTestStatus() && !asking(); i++) {
            StartProgram.settle();
        }
    }

    static boolean asking() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when there is no dialog, when it is hidden, or when it has no tvContent view.
        TextView content = d == null || !d.isShowing() ? null : d.findViewById(R.id.tvContent);
        return content == null ? null : content.getText().toString();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private List<TestResult> stored() {
        // The window is wide enough to return every result these tests store.
        return DBManager.getInstance(main).queryTestResult("2000-01-01 00:00:00", "2100-01-01 00:00:00");
    }

    /** Whether the program asked the instrument for the given group and command since the mark. */
    private static boolean asked(int mark, int group, int cmd) {
        List<byte[]> requests = InstrumentStandIn.INSTANCE.requests();
        // Only requests after mark count, so a test records requests().size() before the step it
        // checks.
        for (byte[] r : requests.subList(mark, requests.size())) {
            if (r[8] == group && r[9] == cmd) return true;
        }
        return false;
    }

    static String printed() {
        return new String(PrinterStandIn.INSTANCE.printed(), Charset.forName("GB2312"));
    }

    static boolean within(long millis, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any sleep, so one that already holds returns at once;
        // otherwise it polls every 50 ms until the deadline passes, about 100 checks for 5000 ms.
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) return false;
        }
        return true;
    }

    @Test
    public void aTestIsShownStoredPrintedAndSent() throws Exception {
        // Countdown 0 and fifth sample type 4: this run asks no sample-type question, unlike the
        // last test.
        readChip(chip("PCT", 0, 4));
        main.findViewById(R.id.btnInfo).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        ((TextView) info.findViewById(R.id.actvName)).setText("Zhang San");
        // The name typed here is checked later in the stored result and in the print.
        info.findViewById(R.id.btnSure).performClick();
        // Toggles auto print; the printed() checks below depend on the print it triggers.
        main.findViewById(R.id.cbAutoPrint).performClick();
        startTest();

        assertEquals("3.59 ng/mL", text(R.id.tvResult));
        assertEquals("PCT", text(R.id.tvItem));
        assertEquals("T1", text(R.id.tvBatchNO));
        assertEquals("0.0-0.5 ng/mL", text(R.id.tvReferenceRange));
        // Only one result is stored, so the first is this run.
        TestResult result = stored().get(0);
        assertEquals("Zhang San", result.getName());
        DBManager db = DBManager.getInstance(main);
        assertEquals("3.59 ng/mL", db.queryOriResultBySerial(result.getSerialNumber()).getValue1());
        // The raw scan saved with the result starts with the curve file's first values.
        assertTrue(db.queryRawData(result.getSerialNumber()).getData().startsWith("100, 100"));

        // The LIS server hands back an HL7 Message, which is encoded to text so it can be searched
        // for the item and the value.
        String hl7 = ((Message) lis.next(5000)).encode();
        assertTrue(hl7, hl7.contains("PCT") && hl7.contains("3.59"));
        // The print and the upload are polled for up to 5 s each instead of being read once.
        assertTrue(within(5000, () -> printed().contains("3.59 ng/mL")));
        assertTrue(printed(), printed().contains("Zhang San"));
        assertTrue(within(5000, () -> cloud.received("/service/web/testData_upload").size() == 1));

        main.findViewById(R.id.btnHistory).performClick();
        StartProgram.settle();
        // Reads the result cell of the history table's first row.
        TextView row = ((TableLayout) main.findViewById(R.id.tableLayout)).getChildAt(0).findViewById(R.id.tvResult);
        assertEquals(PublicFuction.getShowResult2(result), row.getText().toString());
        assertTrue(row.getText().toString().contains("3.59"));
    }

    /** A version 3 chip file has no equation rows, and its lot is not in the (empty) whitelist. */
    @Test
    public void aChipThatTheGateRefusesGivesNoResult() throws Exception {
        // Written to IDCardUtil.localPath rather than the temporary folder, so the finally block
        // has to delete it.
        File file = new File(IDCardUtil.localPath, "V30001.bin");
        Files.write(file.toPath(), TestThreadCalculationTest.versionThreeChip());
        try {
            System.setProperty("device.barcode", "V30001");
            // The request count is marked so that asked looks only at this run's requests.
            int mark = InstrumentStandIn.INSTANCE.requests().size();
            startTest();
            assertEquals(main.getString(R.string.IDChipReadNoMatch), dialogText());
            ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
            StartProgram.settle();
            assertFalse(Global.getInstance().getTestStatus());
            // No 0x11/0x03 request was sent after the refusal.
            assertFalse(asked(mark, 0x11, 0x03));
            assertEquals("", text(R.id.tvResult));
            assertTrue(stored().isEmpty());
        } finally {
            file.delete();
        }
    }

    @Test
    public void theLotStandsInForTheBarcode() throws Exception {
        readChip(chip("PCT", 0, 4));
        // the reader fails three times: the lot is asked for among the chips read before
        System.clearProperty("device.barcode");
        // With no barcode, startTest returns while the lot dialog is showing.
        startTest();
        Spinner lots = ShadowDialog.getLatestDialog().findViewById(R.id.spinnerLot);
        // The lot offered first is the chip read above, shown as its lot and name.
        assertEquals("T1, Test card", lots.getSelectedItem());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        // Up to ten settles, ending early once the run finishes.
        for (int i = 0; i < 10 && Global.getInstance().getTestStatus(); i++) StartProgram.settle();
        assertEquals("3.59 ng/mL", text(R.id.tvResult));

        // no-barcode mode: the default lot, and no barcode asked for
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(main);
        prefs.setBooleanData("SP_TEST_MODE", false);
        prefs.setStringData("SP_DEFAULT_LOT", "T1");
        // Marks the requests, so the check below covers only this run.
        int mark = InstrumentStandIn.INSTANCE.requests().size();
        startTest();
        assertFalse(asked(mark, 0x11, 0x02));
        assertEquals("3.59 ng/mL", text(R.id.tvResult));
        // One stored result for each run: the lot-dialog run and this one.
        assertEquals(2, stored().size());
    }

    /** Standard mode reads the scan after the chip's countdown; Back while it counts asks to cancel. */
    @Test
    public void standardModeCountsDownAndBackCancelsIt() throws Exception {
        readChip(chip("PCT", 2, 4));
        main.findViewById(R.id.rbStandardtest).performClick();
        startTest();
        assertEquals("3.59 ng/mL", text(R.id.tvResult));

        int mark = InstrumentStandIn.INSTANCE.requests().size();
        // A second run, started without startTest, so that Back arrives while the countdown is
        // running.
        main.findViewById(R.id.btnStartTest).performClick();
        StartProgram.settle();
        main.onBackPressed();
        Dialog cancel = ShadowDialog.getLatestDialog();
        Context shownIn = cancel.getContext();
        // Unwraps ContextWrapper layers until it reaches an Activity, to prove the cancel dialog
        // belongs to main and to no other context.
        while (!(shownIn instanceof Activity) && shownIn instanceof ContextWrapper) {
            shownIn = ((ContextWrapper) shownIn).getBaseContext();
        }
        assertEquals(main, shownIn);
        assertEquals(main.getString(R.string.testcancel2), dialogText());
        cancel.findViewById(R.id.btnSure).performClick();
        for (int i = 0; i < 6; i++) StartProgram.settle();
        assertFalse(Global.getInstance().getTestStatus());
        // No 0x11/0x03 request followed the cancel, and only the first run was stored.
        assertFalse(asked(mark, 0x11, 0x03));
        assertEquals(1, stored().size());
    }

    /** A chip whose sample types differ from the instrument's list asks for the sample's type. */
    @Test
    public void theSampleTypeIsAskedWhenTheChipListsOthers() throws Exception {
        // Fifth sample type 5 instead of 4 makes the run stop at the sample-type dialog.
        readChip(chip("PCT", 0, 5));
        startTest();
        Dialog types = ShadowDialog.getLatestDialog();
        assertEquals("Saliva", ((TextView) types.findViewById(R.id.btnSample5)).getText().toString());
        // Picks the second button, which the stored result records as whole blood.
        types.findViewById(R.id.btnSample2).performClick();
        for (int i = 0; i < 10 && Global.getInstance().getTestStatus(); i++) StartProgram.settle();
        // whole blood: twice the serum value
        assertEquals("7.18 ng/mL", text(R.id.tvResult));
        assertEquals("Whole blood", stored().get(0).getSimpleType());
    }
}
