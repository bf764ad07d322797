package com.obtarix.chf300.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvevel.fluorescence.Thread.TestThreadCalculationTest;
import com.dalvevel.fluorescence.database.OriResult;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.obtarix.chf300.MainActivity;
import com.obtarix.chf300.R;
import com.obtarix.chf300.UsbDrive;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.database.TestResult;
import com.obtarix.chf300.util.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import ca.uhn.hl7v2.model.Message;
import standin.Chf300Runner;
import standin.StartChf300;
import standin.StartProgram;
import standin.cloud.CloudServer;
import standin.device.InstrumentStandIn;
import standin.device.PrinterStandIn;
import standin.lis.LisServer;

/**
 * The CHF300's test job from its start (login, the test tile): the chip read from the USB drive with
 * the read-ID button (the EEPROM is not there), the cartridge's barcode and scan given to the board
 * stand-in; the result shown, stored, printed, uploaded and sent to the LIS.
 */
@RunWith(Chf300Runner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class TestActivityTest {
    /**
     * The barcode is both the name of the chip file on the USB drive (BARCODE + ".bin") and the
     * value the board reports as scanned, so the two always match.
     */
    static final String BARCODE = "TT0001";
    /**
     * BOARD is static and shared by every test, so end() puts its battery reading back for the
     * tests that follow.
     */
    static final InstrumentStandIn BOARD = InstrumentStandIn.CHF300;

    @Rule
    public UsbDrive dir = new UsbDrive();
    private CloudServer cloud;
    private LisServer lis;
    private TestActivity test;

    @Before
    public void setUp() throws Exception {
        File curve = dir.newFile("curve.txt");
        int[] scan = TestThreadCalculationTest.scan(10, 1000, 30, 2000, 60, 4000);
        // Arrays.toString gives "[a, b, ...]"; the regex strips the brackets, so the file holds
        // the plain comma-separated list.
        Files.write(curve.toPath(), Arrays.toString(scan).replaceAll("[\\[\\]]", "").getBytes());
        // System properties outlive a single test, which is why end() clears both of them.
        System.setProperty("device.curve", curve.getPath());
        System.setProperty("device.barcode", BARCODE);
        PrinterStandIn.INSTANCE.clear();
        cloud = CloudServer.start();
        // Port 0 is passed here; the port actually in use is read back with getPort() when the LIS
        // settings are written.
        lis = new LisServer(0);
    }

    @After
    public void end() throws Exception {
        StartChf300.endProcess();
        System.clearProperty("device.barcode");
        System.clearProperty("device.curve");
        // Resets the battery reading after anEmptyBatteryHoldsTheTestBack changes it to 0/0.
        BOARD.setBattery(2, 4);
        cloud.close();
        lis.close();
    }

    /** Logs in and opens the test screen with the test tile. */
    private void openTestScreen() throws Exception {
        MainActivity main = StartChf300.logIn("admin", "123456");
        RecyclerView grid = main.findViewById(R.id.rvMain);
        // Position 0 of the grid is the test tile; its view holder exists only once the grid has
        // been laid out.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivPic).performClick();
        test = (TestActivity) StartChf300.next(main, Duration.ZERO);
    }

    /**
     * The calibration of TestThreadCalculationTest (ratio T2/C; 3.59 ng/mL for the scan above) for the
     * item named, with the standard-mode countdown in seconds and the chip's fifth sample type.
     */
    static byte[] chip(String item, int countdown, int fifthSampleType) {
        byte[] chip = TestThreadCalculationTest.singleItemChip();
        // ISO-8859-1 maps each byte to exactly one char, so the index found in the string is also
        // the byte offset in the chip.
        int at = new String(chip, StandardCharsets.ISO_8859_1).indexOf("Item0");
        // The name is padded with '#' and cut to 5 bytes: "PCT" becomes "PCT##", and a longer name
        // is truncated.
        System.arraycopy((item + "#####").getBytes(), 0, chip, at, 5);
        // Only the low 8 bits are kept, so countdowns must lie between 0 and 255; 256 would wrap
        // to 0.
        chip[74] = (byte) countdown;
        // The offset is counted from the item name: with the name at byte 20, the fifth sample
        // type goes at 20 - 3 + 64 + 256 = 337.
        chip[at - 3 + 64 + 64 * 4] = (byte) fifthSampleType;
        return chip;
    }

    /** Reads the chip from the USB drive into the database with the read-ID button. */
    private void readChip(byte[] chip) throws Exception {
        // The file name must match the barcode the board reports, or the read-ID button finds no
        // chip.
        Files.write(new File(dir.usb, BARCODE + ".bin").toPath(), chip);
        tap(R.id.btnReadID);
    }

    /** Taps a key of the screen; taps 600 ms apart, as the screen ignores a double tap. */
    private void tap(int id) throws Exception {
        Thread.sleep(600);
        test.findViewById(id).performClick();
        StartProgram.settle();
    }

    /** Taps a key of the dialog showing. */
    private static void tapDialog(int id) throws Exception {
        Thread.sleep(600);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        StartProgram.settle();
    }

    /** Starts a test with the key given and lets it run until it ends or asks something (15 s at most). */
    private void runTest(int key) throws Exception {
        tap(key);
        // The loop also ends as soon as a dialog shows, leaving the test waiting for the caller's
        // answer.
        for (int i = 0; i < 30 && Global.getInstance().getTestStatus() && !asking(); i++) {
            StartProgram.settle();
        }
    }

    private static boolean asking() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest dialog, so isShowing is needed to tell whether a
        // question is open.
        return d != null && d.isShowing();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // This is null both when no dialog shows and when the dialog has no tvContent view.
        TextView content = d == null || !d.isShowing() ? null : d.findViewById(R.id.tvContent);
        return content == null ? null : content.getText().toString();
    }

    private String text(int id) {
        return ((TextView) test.findViewById(id)).getText().toString();
    }

    private List<TestResult> stored() {
        // The wide time range takes in every stored result, whatever the clock reads.
        return DBManager.getInstance(test).queryTestResult("2000-01-01 00:00:00", "2100-01-01 00:00:00");
    }

    /** Whether the program asked the board for the given group and command since the mark. */
    private static boolean asked(int mark, int group, int cmd) {
        List<byte[]> requests = BOARD.requests();
        // Only requests made after the mark are looked at; a mark past the end of the list throws.
        for (byte[] r : requests.subList(mark, requests.size())) {
            // Java bytes are signed, so only group and command values from 0x00 to 0x7F can equal
            // these int literals.
            if (r[8] == group && r[9] == cmd) return true;
        }
        return false;
    }

    private static String printed() {
        // Decoding as GB2312 lets the Chinese text in the printout be compared as a String.
        return new String(PrinterStandIn.INSTANCE.printed(), Charset.forName("GB2312"));
    }

    private static boolean within(long millis, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the first sleep, so a condition that is already true
        // returns at once; after that it is polled every 50 ms.
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) return false;
        }
        return true;
    }

    @Test
    public void aFastTestIsShownStoredPrintedUploadedAndSent() throws Exception {
        // the LIS settings as an imported configuration holds them
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        prefs.setStringData("IP_LIS", "127.0.0.1");
        prefs.setStringData("IP_port", String.valueOf(lis.getPort()));
        prefs.setBooleanData("LIS_SWITCH", true);
        openTestScreen();
        readChip(chip("PCT", 0, 4));
        tap(R.id.btnInfo);
        // After the info key is tapped, the latest dialog is the patient-information dialog.
        Dialog info = ShadowDialog.getLatestDialog();
        ((TextView) info.findViewById(R.id.etName)).setText("Zhang San");
        info.findViewById(R.id.cbPrint).performClick();
        tapDialog(R.id.btnSure);
        runTest(R.id.btnFast);

        assertEquals("3.59 ng/mL", text(R.id.tvTestResult));
        assertEquals("PCT", text(R.id.tvProject));
        assertEquals("T1", text(R.id.tvReagentBatches));
        TestResult result = stored().get(0);
        assertEquals("Zhang San", result.getName());
        DBManager db = DBManager.getInstance(test);
        OriResult ori = db.queryOriResultBySerial(result.getSerialNumber());
        assertEquals("3.59", ori.getValue1());
        assertTrue(db.queryRawData(result.getSerialNumber()).getData().startsWith("100, 100"));
        // Printing finishes after the screen shows the result, hence the wait.
        assertTrue(within(5000, () -> printed().contains("3.59")));
        assertTrue(printed(), printed().contains("Zhang San"));

        // Both uploads are awaited together; a count of exactly 1 each shows the result was sent
        // only once.
        assertTrue(within(5000, () -> cloud.received("/service/web/testData_upload").size() == 1
                && cloud.received("/service/web/rawData_upload").size() == 1));
        assertEquals("3.59", cloud.last("/service/web/testData_upload").fields.get("result"));
        // the raw data's reply, read as the client reads it, marks the result uploaded
        assertTrue(within(5000, () -> {
            // The upload's reply is handled on the main looper, so the looper is run on every
            // poll.
            shadowOf(Looper.getMainLooper()).idle();
            return "已上传".equals(stored().get(0).getHolder5());
        }));
        // Waits up to 5000 ms for the LIS message and encodes it as HL7 text.
        String hl7 = ((Message) lis.next(5000)).encode();
        assertTrue(hl7, hl7.contains("PCT") && hl7.contains("3.59"));

        // the print key prints it again
        PrinterStandIn.INSTANCE.clear();
        tap(R.id.btnPrint);
        assertTrue(within(5000, () -> printed().contains("3.59")));
    }

    /** Standard mode reads the scan after the chip's countdown; Cancel while it counts stops the test. */
    @Test
    public void standardModeCountsDownAndCancelStopsIt() throws Exception {
        openTestScreen();
        readChip(chip("PCT", 5, 4));
        tap(R.id.btnStandard);
        // With a 5 s countdown the timer reads 5s or 4s, depending on whether a second has already
        // passed.
        assertTrue(text(R.id.tvTime), text(R.id.tvTime).matches("[45]s"));
        for (int i = 0; i < 20 && Global.getInstance().getTestStatus(); i++) StartProgram.settle();
        assertEquals("3.59 ng/mL", text(R.id.tvTestResult));

        tap(R.id.btnBack);
        // Requests made before this mark belong to the first, finished test.
        int mark = BOARD.requests().size();
        tap(R.id.btnStandard);
        tap(R.id.btnCancel);
        assertEquals(test.getString(R.string.stopTestTip), dialogText());
        tapDialog(R.id.btnSure);
        assertFalse(Global.getInstance().getTestStatus());
        assertEquals(test.getString(R.string.test_begin), text(R.id.tvTestStateTitle));
        // the tip that the test was cancelled closes by itself
        assertTrue(test.getSupportFragmentManager().findFragmentByTag("autoCloseTipDialog") != null && asking());
        assertTrue(within(6000, () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return !asking();
        }));
        // The extra second gives any late board request after the cancel time to arrive.
        Thread.sleep(1000);
        assertFalse(asked(mark, 0x11, 0x03));
        // Only the first test is stored; the cancelled test adds no result.
        assertEquals(1, stored().size());
    }

    /** A failed scan asks for the lot among the chips read; without the barcode scan the default lot stands in. */
    @Test
    public void aFailedScanAsksTheLotAndTheFreeCodeTestTakesTheDefaultLot() throws Exception {
        openTestScreen();
        readChip(chip("PCT", 0, 4));
        // Without the barcode property the board's scan fails, which brings up the lot question.
        System.clearProperty("device.barcode");
        runTest(R.id.btnFast);
        Spinner lots = ShadowDialog.getLatestDialog().findViewById(R.id.IDsp);
        // Each entry lists a chip already read, as "lot, name".
        assertEquals("T1, Test card", lots.getSelectedItem());
        tapDialog(R.id.btnSure);
        for (int i = 0; i < 10 && Global.getInstance().getTestStatus(); i++) StartProgram.settle();
        assertEquals("3.59 ng/mL", text(R.id.tvTestResult));

        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(test);
        prefs.setBooleanData("SP_TEST_MODE", false);
        // The default lot names a chip already read, here T1, so the test can find its
        // calibration.
        prefs.setStringData("SP_DEFAULT_LOT", "T1");
        tap(R.id.btnBack);
        int mark = BOARD.requests().size();
        runTest(R.id.btnFast);
        assertFalse(asked(mark, 0x11, 0x02));
        assertEquals("3.59 ng/mL", text(R.id.tvTestResult));
        // Both the first test and the default-lot test are stored.
        assertEquals(2, stored().size());
    }

    /**
     * A chip that is not in the database is read from the USB drive when the test needs it; one whose
     * sample types differ from the instrument's list asks for the sample's type.
     */
    @Test
    public void theSampleTypeIsAskedWhenTheChipListsOthers() throws Exception {
        openTestScreen();
        // Written straight to the drive without the read-ID button, so the chip is read from the
        // USB drive only when the test needs it.
        Files.write(new File(dir.usb, BARCODE + ".bin").toPath(), chip("PCT", 0, 5));
        runTest(R.id.btnFast);
        Dialog types = ShadowDialog.getLatestDialog();
        assertEquals("Saliva", ((TextView) types.findViewById(R.id.btnSample5)).getText().toString());
        tapDialog(R.id.btnSample2);
        for (int i = 0; i < 10 && Global.getInstance().getTestStatus(); i++) StartProgram.settle();
        // whole blood: twice the serum value
        assertEquals("7.18 ng/mL", text(R.id.tvTestResult));
        assertEquals("Whole blood", stored().get(0).getSimpleType());
    }

    /** An empty battery (00/03: discharging, level 0) shows on the screen and holds a test back unless continued. */
    @Test
    public void anEmptyBatteryHoldsTheTestBack() throws Exception {
        BOARD.setBattery(0, 0);
        openTestScreen();
        readChip(chip("PCT", 0, 4));
        // Right after the screen opens, the charging icon is hidden.
        assertEquals(View.GONE, test.findViewById(R.id.ivCharging).getVisibility());
        // the board's next reading (every 15 s) reaches the test screen
        assertTrue(within(16000, () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return test.batteryBean != null;
        }));
        // Requests made before this mark come from earlier polling, not from the tap below.
        int mark = BOARD.requests().size();
        tap(R.id.btnFast);
        assertEquals(test.getString(R.string.battery_low_tip), dialogText());
        tapDialog(R.id.btnCancel);
        // Cancel leaves the test unstarted, and no scan is requested.
        assertFalse(Global.getInstance().getTestStatus());
        assertFalse(asked(mark, 0x11, 0x02));
    }

    /** The power key held 2 s asks to shut down (a shorter press does not); yes sends 12/10 to the board. */
    @Test
    public void holdingThePowerKeyAsksToShutDown() throws Exception {
        openTestScreen();
        BOARD.powerKey(true);
        StartProgram.settle();
        // Released at once: even after 2 s, this short press must not bring up the question.
        BOARD.powerKey(false);
        StartProgram.settle();
        Thread.sleep(2000);
        StartProgram.settle();
        assertFalse(asking());

        int mark = BOARD.requests().size();
        BOARD.powerKey(true);
        StartProgram.settle();
        // This time the key stays held for the full 2 s.
        Thread.sleep(2000);
        StartProgram.settle();
        assertEquals(test.getString(R.string.shutdown_tip2), dialogText());
        tapDialog(R.id.btnSure);
        assertTrue(asked(mark, 0x12, 0x10));
    }
}
