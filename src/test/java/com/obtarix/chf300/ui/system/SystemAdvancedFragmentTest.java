package com.obtarix.chf300.ui.system;

import static com.obtarix.chf300.ui.system.SystemActivityTest.dialogText;
import static com.obtarix.chf300.ui.system.SystemActivityTest.screen;
import static com.obtarix.chf300.ui.system.SystemActivityTest.sure;
import static com.obtarix.chf300.ui.system.SystemActivityTest.tap;
import static com.obtarix.chf300.ui.system.SystemActivityTest.tile;
import static com.obtarix.chf300.ui.system.SystemActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvevel.fluorescence.Thread.TestThreadCalculationTest;
import com.dalvevel.fluorescence.database.OriResult;
import com.dalvevel.fluorescence.database.RawData;
import com.dalvevel.fluorescence.util.LogcatFileManager;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;
import com.obtarix.chf300.R;
import com.obtarix.chf300.UsbDrive;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.dialog.ChartDialog;
import com.obtarix.chf300.dialog.VerifyPasswordDialog;
import com.obtarix.chf300.ui.data.ExportDataDialog;
import com.obtarix.chf300.util.Global;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.Chf300Runner;
import standin.StartChf300;
import standin.device.InstrumentStandIn;
import standin.device.PrinterStandIn;

/** The factory user's factory mode tile: the board's configuration behind the password, its functions, the USB drive. */
@RunWith(Chf300Runner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SystemAdvancedFragmentTest {
    /**
     * Supplies tmp.usb, the directory the program treats as the USB drive.
     */
    @Rule
    public UsbDrive tmp = new UsbDrive();

    @After
    public void end() throws Exception {
        // device.barcode is set by a test below; both properties are cleared so a later test does
        // not see them.
        System.clearProperty("device.barcode");
        System.clearProperty("device.curve");
        resetBoard();
        StartChf300.endProcess();
    }

    /** The board stand-in lives as long as the JVM: its configuration goes back to its defaults for the tests after. */
    static void resetBoard() throws Exception {
        Field defaults = InstrumentStandIn.class.getDeclaredField("defaults");
        Field config = InstrumentStandIn.class.getDeclaredField("config");
        defaults.setAccessible(true);
        config.setAccessible(true);
        // Copies the defaults rather than sharing the array, so later writes to config cannot
        // alter the defaults.
        config.set(InstrumentStandIn.CHF300, ((byte[]) defaults.get(InstrumentStandIn.CHF300)).clone());
    }

    /** The request frames of the group and command that the board received since the index. */
    static List<byte[]> requests(int from, int group, int command) {
        // skip(from) drops the frames sent before the index; the filter keeps those whose group
        // byte (offset 8) and command byte (offset 9) match.
        return InstrumentStandIn.CHF300.requests().stream().skip(from)
                .filter(f -> f[8] == group && f[9] == command).collect(Collectors.toList());
    }

    static String field(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the password into the dialog showing and confirms it. */
    static void password(SystemActivity system, String password) throws Exception {
        // Fails through requireView if no password dialog is showing.
        View dialog = screen(system, VerifyPasswordDialog.class).requireView();
        ((TextView) dialog.findViewById(R.id.etPassword)).setText(password);
        tap(dialog.findViewById(R.id.btnSure));
    }

    private static View open(SystemActivity system) throws Exception {
        // Tile 8 of the system screen is the factory mode fragment.
        return tile(system, 8, SystemAdvancedFragment.class).requireView();
    }

    @Test
    public void theConfigIsReadWrittenBehindThePasswordAndReset() throws Exception {
        SystemActivity system = SystemActivityTest.open("factory", "666666");
        View screen = open(system);
        tap(screen.findViewById(R.id.btnRead));
        // Reading needs no password; the fields fill once the board answers, with the defaults
        // 100, 10, 300 and 0.
        until(() -> !field(screen, R.id.etAD).isEmpty());
        assertEquals("100", field(screen, R.id.etAD));
        assertEquals("10", field(screen, R.id.etCodeTime));
        assertEquals("300", field(screen, R.id.etTotalLength));
        assertEquals("0", field(screen, R.id.etSampleStart));

        ((TextView) screen.findViewById(R.id.etAD)).setText("90");
        // Requests before this index belong to earlier actions; only later ones are counted.
        int from = InstrumentStandIn.CHF300.requests().size();
        tap(screen.findViewById(R.id.btnWrite));
        // A password one digit short only raises the wrong password toast.
        password(system, "66666");
        assertEquals(system.getString(R.string.wrongpassword), ShadowToast.getTextOfLatestToast());
        // the built-in passwords match in their own letter case only
        password(system, "CHINA");
        // No frame of group 0x01, command 0x00 went out, so the board configuration was not
        // written.
        assertEquals(0, requests(from, 0x01, 0x00).size());
        password(system, "666666");
        // Only the right password brings the write success dialog.
        until(() -> system.getString(R.string.writeSuccess).equals(dialogText()));
        assertEquals(system.getString(R.string.writeSuccess), dialogText());
        // the board's configuration as it reads back
        until(() -> Global.getInstance().getConfig().getMaxAD() == 90);
        assertEquals(90, Global.getInstance().getConfig().getMaxAD());
        // Dismisses the result dialog before the reset is tried.
        sure();

        tap(screen.findViewById(R.id.btnReset));
        password(system, "666666");
        until(() -> system.getString(R.string.resetSuccess).equals(dialogText()));
        assertEquals(system.getString(R.string.resetSuccess), dialogText());
        // The reset puts AD back to 100, the default read at the start.
        until(() -> field(screen, R.id.etAD).equals("100"));
        assertEquals("100", field(screen, R.id.etAD));
    }

    @Test
    public void theLightTheScanTheCurveTheTestPrintAndTheNetworkCheck() throws Exception {
        System.setProperty("device.barcode", "CHF300A1B2C3");
        AgingFragmentTest.curve(tmp, 100, 2000, 5000, 2000, 100);
        SystemActivity system = SystemActivityTest.open("factory", "666666");
        View screen = open(system);
        int from = InstrumentStandIn.CHF300.requests().size();
        tap(screen.findViewById(R.id.rbLightOn));
        tap(screen.findViewById(R.id.rbLightOff));
        List<byte[]> light = requests(from, 0x12, 0x04);
        assertEquals(2, light.size());
        // Light on and off each send group 0x12, command 0x04, with byte 10 as 1 and then 0.
        assertEquals(List.of(1, 0), List.of((int) light.get(0)[10], (int) light.get(1)[10]));

        // Cleared first, so anything printed comes from this test print.
        PrinterStandIn.INSTANCE.clear();
        tap(screen.findViewById(R.id.btnPrint));
        until(() -> PrinterStandIn.INSTANCE.printed().length > 0);
        assertTrue(PrinterStandIn.INSTANCE.printed().length > 0);

        tap(screen.findViewById(R.id.btnVerifyNetwork));
        assertEquals(system.getString(R.string.connect_net), dialogText());
        sure();

        // Self test is chosen before the scan and the collection.
        tap(screen.findViewById(R.id.rbSelfTest));
        tap(screen.findViewById(R.id.btnScanCode));
        until(() -> !field(screen, R.id.tvCode).isEmpty());
        assertEquals("CHF300A1B2C3", field(screen, R.id.tvCode));

        tap(screen.findViewById(R.id.btnCollect));
        // Collection opens a ChartDialog holding one chart.
        until(() -> screen(system, ChartDialog.class) != null);
        ViewGroup chart = screen(system, ChartDialog.class).requireView().findViewById(R.id.llChart);
        assertEquals(1, chart.getChildCount());
        // The collect button is enabled again once the chart is shown.
        assertTrue(screen.findViewById(R.id.btnCollect).isEnabled());
    }

    @Test
    public void aScanOrACurveThatTheBoardRefusesIsTold() throws Exception {
        // With device.barcode and device.curve unset, the board refuses both the scan and the
        // collection.
        SystemActivity system = SystemActivityTest.open("factory", "666666");
        View screen = open(system);
        tap(screen.findViewById(R.id.rbSelfTest));
        tap(screen.findViewById(R.id.btnScanCode));
        until(() -> system.getString(R.string.scanFail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(system.getString(R.string.scanFail), ShadowToast.getTextOfLatestToast());
        assertEquals("", field(screen, R.id.tvCode));

        tap(screen.findViewById(R.id.btnCollect));
        until(() -> system.getString(R.string.get_light_error).equals(dialogText()));
        assertEquals(system.getString(R.string.get_light_error), dialogText());
        // After the refusal the collect button is enabled again.
        assertTrue(screen.findViewById(R.id.btnCollect).isEnabled());
    }

    @Test
    public void theTestModeAndTheDefaultLotOfAChipRead() throws Exception {
        // A chip is read through tile 7 first, so the database holds a lot for the lot spinner.
        Files.write(new File(tmp.usb, "TT0001.bin").toPath(), TestThreadCalculationTest.singleItemChip());
        SystemActivity system = SystemActivityTest.open("factory", "666666");
        tap(tile(system, 7, CalibrationFragment.class).requireView().findViewById(R.id.btnStart));
        String lot = DBManager.getInstance(system).queryAllIDChipInfoN().get(0).new_logNo;
        View screen = open(system);
        tap(screen.findViewById(R.id.rbNoBarCode));
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(system);
        // Each default passed to the getters is the opposite of the expected value, so a key never
        // written fails the check.
        assertFalse(prefs.getBooleanData("SP_TEST_MODE", true));
        assertEquals(lot, ((Spinner) screen.findViewById(R.id.spLotNumber)).getSelectedItem());
        assertEquals(lot, prefs.getStringData("SP_DEFAULT_LOT", ""));
        tap(screen.findViewById(R.id.rbNormalMode));
        assertTrue(prefs.getBooleanData("SP_TEST_MODE", false));
    }

    @Test
    public void theDatabaseTheOriginalDataAndTheLogsGoToTheUsbDrive() throws Exception {
        SystemActivity system = SystemActivityTest.open("factory", "666666");
        DBManager db = DBManager.getInstance(system);
        View screen = open(system);
        tap(screen.findViewById(R.id.rbData));
        tap(screen.findViewById(R.id.btnExportDB));
        assertEquals(system.getString(R.string.exporSuccess), dialogText());
        sure();
        // The database is exported as chf300.db on the drive; deleting guest and then importing
        // brings back guest with user mode 3.
        assertTrue(new File(tmp.usb, "chf300.db").length() > 0);
        db.deleteSelectedUser("guest");
        tap(screen.findViewById(R.id.btnImportDB));
        assertEquals(system.getString(R.string.importSuccess), dialogText());
        sure();
        assertEquals(3, DBManager.getInstance(system).queryUserModeByName("guest"));

        // a test's original data, as a test keeps it
        OriResult ori = new OriResult();
        ori.setSerialNumber("2024001");
        ori.setItem("PCT");
        ori.setT1("2000");
        ori.setC("5000");
        ori.setTime("2024-01-02 10:00:00");
        db.addOriResult(ori);
        RawData raw = new RawData();
        raw.setSerialNumber("2024001");
        raw.setData("[100, 2000, 5000]");
        raw.setTime("2024-01-02 10:00:00");
        db.addRawData(raw);
        tap(screen.findViewById(R.id.btnExportOriginalData));
        View export = screen(system, ExportDataDialog.class).requireView();
        // Exports the original data of all tests.
        tap(export.findViewById(R.id.rbAll));
        tap(export.findViewById(R.id.btnSure));
        assertEquals(system.getString(R.string.exporSuccess), ShadowToast.getTextOfLatestToast());
        // Read as GB2312: one header line and one row for the stored test.
        List<String> rows = Files.readAllLines(new File(tmp.usb, "FIA_RD_Data/OriginalData.csv").toPath(), Charset.forName("GB2312"));
        assertEquals(2, rows.size());
        assertTrue(rows.get(1).contains(",2024001,"));
        // Each test's raw data also goes to Excel_<serial>.csv, its first line being the list
        // without brackets.
        assertEquals("100, 2000, 5000", Files.readAllLines(new File(tmp.usb, "FIA_RD_Data/Excel_2024001.csv").toPath()).get(0).trim());

        tap(screen.findViewById(R.id.btnLogs));
        assertEquals(system.getString(R.string.exporSuccess), dialogText());
        sure();
        // MyLogs on the drive holds the same names, in the same order, as the log directory.
        assertEquals(Arrays.asList(new File(LogcatFileManager.PATH_LOGCAT).list()), Arrays.asList(new File(tmp.usb, "MyLogs").list()));
    }

    @Test
    public void exitEndsTheProgram() throws Exception {
        SystemActivity system = SystemActivityTest.open("factory", "666666");
        View screen = open(system);
        tap(screen.findViewById(R.id.btnExit));
        assertEquals(system.getString(R.string.sure_to_exit), dialogText());
        sure();
        // Confirming exit kills the process and finishes the activity.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(system.isFinishing());
    }
}
