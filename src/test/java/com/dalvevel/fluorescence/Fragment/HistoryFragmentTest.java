/*
 * Drives the history screen after logging in. Results are stored with store and the screen is
 * opened with tab; each test then checks what the table shows after a query, delete, details,
 * print and LIS send, or export. store and tab are also used by AccountFragmentTest. Each click is
 * followed by StartProgram.settle before the screen is read. end stops the LIS thread and then the
 * program after each test, which is why main is a field.
 */
package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.LISThread;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.OriResult;
import com.dalvevel.fluorescence.database.RawData;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ca.uhn.hl7v2.model.v24.message.ORU_R01;
import ca.uhn.hl7v2.util.Terser;
import standin.StartProgram;
import standin.cloud.CloudServer;
import standin.device.PrinterStandIn;
import standin.lis.LisServer;

/** The history screen, reached from the start, on results stored as a finished test stores them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class HistoryFragmentTest {

    /**
     * A fresh folder for each test; the export test uses it as the USB drive.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity main;
    private View screen;

    @After
    public void end() throws Exception {
        LISThread.getInstance(main, null).setThreadStop();
        StartProgram.endProcess();
    }

    /** Stores a result as HomeFragment.testComplete does: its curve data, then the result, under the user logged in. */
    static void store(MainActivity main, String serial, String item, String time, String name, String operator) {
        DBManager db = DBManager.getInstance(main);
        OriResult ori = new OriResult();
        ori.setSerialNumber(serial);
        // The same line values and result value are used for every serial, so stored results
        // differ only in the arguments passed.
        ori.setT1("900.0");
        ori.setT2("1900.0");
        ori.setC("3900.0");
        ori.setTC1("0.487");
        ori.setValue1("5.6");
        RawData raw = new RawData();
        raw.setSerialNumber(serial);
        raw.setData("100, 1000, 100, 2000, 100, 4000");
        raw.setTime(time);
        TestResult result = new TestResult();
        result.setSerialNumber(serial);
        result.setSampleNumber("S" + serial);
        result.setPatientNumber("P" + serial);
        result.setName(name);
        result.setInspectingDoctor(operator);
        result.setTestTime(time);
        result.setItem(item);
        result.setResult("5.6");
        result.setUnit("mg/L");
        result.setSimpleType(PublicFuction.arraySample[0]);
        // The user comes from the login_user setting, so the result belongs to whoever logIn
        // logged in.
        result.setUser(SharedPreferencesUtils.getInstance(main).getStringData("login_user", ""));
        db.addOriResult(ori);
        db.addRawData(raw);
        db.addTestResult(result);
    }

    /** Clicks a tab and returns its screen, or the child screen of that type that it shows. */
    static <T extends Fragment> T tab(MainActivity main, int button, Class<T> type) throws Exception {
        main.findViewById(button).performClick();
        StartProgram.settle();
        // find walks the fragments depth first through each child manager. It returns the first
        // fragment of the type, or null if none is attached.
        return find(main.getSupportFragmentManager().getFragments(), type);
    }

    static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return type.cast(f);
            T child = find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    private void history() throws Exception {
        screen = tab(main, R.id.btnHistory, HistoryFragment.class).getView();
    }

    /** The serial numbers that the table's rows show, blank rows left out. */
    private List<String> shown() {
        TableLayout table = screen.findViewById(R.id.tableLayout);
        List<String> serials = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            String serial = ((TextView) table.getChildAt(i).findViewById(R.id.tvSerialNumber)).getText().toString();
            if (!serial.isEmpty()) serials.add(serial);
        }
        return serials;
    }

    private void check(int... rows) {
        TableLayout table = screen.findViewById(R.id.tableLayout);
        // Row numbers are positions in the table: 0 is the top row, the newest result shown.
        for (int row : rows) ((CheckBox) table.getChildAt(row).findViewById(R.id.cbSelect)).setChecked(true);
    }

    private void click(int button) throws Exception {
        screen.findViewById(button).performClick();
        StartProgram.settle();
    }

    private static void type(Dialog dialog, int field, String text) {
        ((TextView) dialog.findViewById(field)).setText(text);
    }

    @Test
    public void queryFindsTheRowsOfItsFiltersPageByPage() throws Exception {
        main = StartProgram.logIn("admin", "123456");
        for (int i = 1; i <= 9; i++) {
            // Odd i land on day two and even i on day one, since i % 2 + 1 is 2 or 1. For example,
            // i = 1 gives serial 101 at 10:01 on day two, and i = 2 gives 102 at 10:02 on day one.
            // Only serial 107 gets doctor Dr7.
            store(main, "10" + i, "CRP", "2024-03-0" + (i % 2 + 1) + " 10:0" + i + ":00", "Li" + i, i == 7 ? "Dr7" : "Dr");
        }
        // Serial 200 shares the name Li7 and doctor Dr7 with 107 but lies on day three, outside
        // the first query.
        store(main, "200", "CRP", "2024-03-03 10:00:00", "Li7", "Dr7");
        history();

        click(R.id.btnQuery);
        Dialog query = ShadowDialog.getLatestDialog();
        type(query, R.id.tvTimeFrom, "2024-03-01");
        type(query, R.id.tvTimeTo, "2024-03-02");
        query.findViewById(R.id.btnSure).performClick();
        StartProgram.settle();
        // newest first, 8 a page
        assertEquals(List.of("109", "107", "105", "103", "101", "108", "106", "104"), shown());
        // Nine rows at eight a page make two pages.
        assertEquals("1/2", ((TextView) screen.findViewById(R.id.tvPage)).getText().toString());
        click(R.id.btnNext);
        assertEquals(List.of("102"), shown());

        click(R.id.btnQuery);
        query = ShadowDialog.getLatestDialog();
        type(query, R.id.tvTimeFrom, "2024-03-01");
        type(query, R.id.tvTimeTo, "2024-03-03");
        type(query, R.id.actvName, "Li7");
        type(query, R.id.actvSampleNumber, "S");
        // Patient number P107 is what leaves 200, stored as P200, out of the second query.
        type(query, R.id.actvPatientNo, "P107");
        type(query, R.id.actOperator, "Dr7");
        query.findViewById(R.id.btnSure).performClick();
        StartProgram.settle();
        assertEquals(List.of("107"), shown());
    }

    @Test
    public void deleteRemovesTheCheckedRows() throws Exception {
        main = StartProgram.logIn("admin", "123456");
        String today = DateUtils.getSysemDate("yyyy-MM-dd");
        // These results are dated today, so the screen lists them as soon as it opens, without a
        // query.
        for (int i = 1; i <= 3; i++) store(main, "30" + i, "CRP", today + " 09:0" + i + ":00", "Wang", "Dr");
        history();
        assertEquals(List.of("303", "302", "301"), shown());

        // Rows 0 and 2 hold 303 and 301, the newest and the oldest.
        check(0, 2);
        click(R.id.btnDelete);
        // Confirms in the dialog that the delete button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        StartProgram.settle();
        assertEquals(List.of("302"), shown());
        DBManager db = DBManager.getInstance(main);
        // The delete reaches the database as well: 303's results and 301's line values are gone,
        // while 302 keeps its one result.
        assertTrue(db.queryTestResults("303").isEmpty());
        assertNull(db.queryOriResultBySerial("301"));
        assertEquals(1, db.queryTestResults("302").size());
    }

    @Test
    public void detailsShowTheCheckedRow() throws Exception {
        main = StartProgram.logIn("admin", "123456");
        String today = DateUtils.getSysemDate("yyyy-MM-dd");
        store(main, "401", "CRP", today + " 09:01:00", "Zhao", "Dr");
        store(main, "402", "CRP", today + " 09:02:00", "Qian", "Dr");
        history();
        // Row 1 is the older result, 401, stored under the name Zhao.
        check(1);
        click(R.id.btnInfo);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Zhao", ((TextView) details.findViewById(R.id.actvName)).getText().toString());
    }

    @Test
    public void printAndSendTakeTheCheckedRows() throws Exception {
        main = StartProgram.logIn("admin", "123456");
        LisServer lis = new LisServer(0);
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(main);
        // The LIS address, port and switch are set before the send button is clicked, so the send
        // goes to the local LisServer.
        prefs.setStringData("IP_LIS", "127.0.0.1");
        prefs.setStringData("IP_port", String.valueOf(lis.getPort()));
        prefs.setBooleanData("LIS_SWITCH", true);
        String today = DateUtils.getSysemDate("yyyy-MM-dd");
        store(main, "501", "CRP", today + " 09:01:00", "Sun", "Dr");
        store(main, "502", "CRP", today + " 09:02:00", "Zhou", "Dr");
        history();
        check(1);
        // Cleared so that printed() below holds only this print.
        PrinterStandIn.INSTANCE.clear();
        click(R.id.btnPrint);
        // The cloud server is open only around the send; try-with-resources closes it afterwards.
        try (CloudServer cloud = CloudServer.start()) {
            click(R.id.btnLIS);
            // Waits up to 10000 ms for one ORU message. Its MSH-10 field carries the serial 501.
            Terser oru = new Terser((ORU_R01) lis.next(10000));
            assertEquals("501", oru.get("/MSH-10"));
            long end = System.currentTimeMillis() + 10000;
            // Polls every 50 ms for up to 10 seconds until the upload status of 501 leaves 0.
            while (DBManager.getInstance(main).queryTestResults("501").get(0).getUploadStatus() == 0) {
                assertTrue("no upload", System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
            assertEquals("501", cloud.last("/service/web/testData_upload").fields.get("serialNumber"));
            // Exactly one raw data upload arrives, for the one checked row.
            assertEquals(1, cloud.received("/service/web/rawData_upload").size());
        } finally {
            lis.close();
        }
        String printed = new String(PrinterStandIn.INSTANCE.printed(), "GB2312");
        // The printout is decoded as GB2312 and must name 501 but not 502.
        assertTrue(printed, printed.contains("Serial No.:501") && !printed.contains("502"));
    }

    @Test
    public void exportWritesTheResultsToTheUsbDrive() throws Exception {
        // the drive is looked for among PublicFuction.USB_PATHS; /storage can't be made here
        File usb = folder.newFolder("usbhost1");
        String[] paths = PublicFuction.USB_PATHS;
        // USB_PATHS is a shared static, so the old list is put back in finally for the other
        // tests.
        PublicFuction.USB_PATHS = new String[]{usb.getPath()};
        try {
            main = StartProgram.logIn("admin", "123456");
            store(main, "20240301007", "CRP", "2024-03-01 10:00:00", "Wu", "Dr");
            history();
            click(R.id.btnExport);
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            StartProgram.settle();

            // The export goes to FIA_Data/Data.csv under the drive, encoded as GB2312.
            String csv = new String(Files.readAllBytes(new File(usb, "FIA_Data/Data.csv").toPath()), "GB2312");
            assertTrue(csv, csv.contains("20240301007") && csv.contains("CRP") && csv.contains("5.6"));
        } finally {
            PublicFuction.USB_PATHS = paths;
        }
    }
}
