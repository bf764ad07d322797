/*
 * Drives the QC data screen of the running program under Robolectric and checks which QC results
 * its table lists. QC results are written straight into the database, as the QC test would store
 * them. The screen is then opened through the QC tab, and queried by date range and lot through
 * its query dialog. The listed serial numbers are compared with what the dates, the lot and the
 * eight-row paging should leave. The screen field is set once the fragment is found, and the
 * helpers shown, check, click and pageShown all read it, so none of them may run before that
 * assignment.
 */
package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StartProgram;

/** The QC data screen, reached from the start, on QC results stored as the QC test stores them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class QCDataFragmentTest {

    /**
     * Root view of the QCDataFragment; null until the test finds the fragment.
     */
    private View screen;

    @After
    public void end() throws Exception {
        // Runs after each test, passed or failed, ending the program that StartProgram.logIn
        // started.
        StartProgram.endProcess();
    }

    /** Stores a QC result as QCTestFragment.testComplete does. */
    static void storeQC(MainActivity main, String serial, int level, String result, String time) {
        // Stores under lot "L1", so the "L1" queries in the test find these results.
        storeQC(main, serial, level, result, time, "L1");
    }

    static void storeQC(MainActivity main, String serial, int level, String result, String time, String lot) {
        TestResult qc = new TestResult();
        qc.setSerialNumber(serial);
        qc.setSampleNumber("QC Sample");
        // Sample type is the fifth entry of PublicFuction.arraySample.
        qc.setSimpleType(PublicFuction.arraySample[4]);
        qc.setLevel(level);
        qc.setHolder1(12.0);
        qc.setItem("CRP");
        qc.setLogNo(lot);
        qc.setResult(result);
        qc.setUnit("mg/L");
        qc.setTestTime(time);
        // The user is whatever login_user holds in the preferences, or "" when it is unset, so the
        // result is tied to the logged-in user.
        qc.setUser(SharedPreferencesUtils.getInstance(main).getStringData("login_user", ""));
        DBManager.getInstance(main).addTestResult(qc);
    }

    /**
     * Reads the serial numbers in table order. Child 0 is skipped, and so is any row whose serial
     * text is empty, so only filled result rows are counted.
     */
    private List<String> shown() {
        TableLayout table = screen.findViewById(R.id.tableLayout);
        List<String> serials = new ArrayList<>();
        for (int i = 1; i < table.getChildCount(); i++) {
            String serial = ((TextView) table.getChildAt(i).findViewById(R.id.tvSerialNumber)).getText().toString();
            if (!serial.isEmpty()) serials.add(serial);
        }
        return serials;
    }

    /**
     * The row index is zero-based over results; +1 skips the same child 0 that shown() skips, so
     * check(1) ticks the second listed result.
     */
    private void check(int row) {
        ((CheckBox) ((TableLayout) screen.findViewById(R.id.tableLayout)).getChildAt(row + 1)
                .findViewById(R.id.cbSelect)).setChecked(true);
    }

    private void click(int button) throws Exception {
        screen.findViewById(button).performClick();
        // Settling after the click lets the work the click posts finish before anything is
        // asserted.
        StartProgram.settle();
    }

    /** Queries the QC results of 2024-03-01 to 2024-03-03, of the lot given ("" for none), through the query dialog. */
    private void query(String lot) throws Exception {
        click(R.id.btnQuery);
        // The newest dialog is the one the query button just opened; its date fields are set as
        // text directly, without their pickers.
        Dialog query = ShadowDialog.getLatestDialog();
        ((TextView) query.findViewById(R.id.actvLogNoNumber)).setText(lot);
        ((TextView) query.findViewById(R.id.tvTimeFrom)).setText("2024-03-01");
        ((TextView) query.findViewById(R.id.tvTimeTo)).setText("2024-03-03");
        query.findViewById(R.id.btnSure).performClick();
        StartProgram.settle();
    }

    private String pageShown() {
        return ((TextView) screen.findViewById(R.id.tvPage)).getText().toString();
    }

    @Test
    public void queryDeleteAndDetailsOfTheQcResults() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        // Today's date, so that one stored QC result falls on the day the screen opens on.
        String today = DateUtils.getSysemDate("yyyy-MM-dd");
        storeQC(main, "20240301001", 0, "11.8", "2024-03-01 10:00:00");
        storeQC(main, "20240302001", 1, "30.2", "2024-03-02 10:00:00");
        storeQC(main, "20240304001", 0, "12.1", "2024-03-04 10:00:00");
        // Serial and time both built from today; before any query this is the only row shown, so
        // the screen starts on today's results.
        storeQC(main, DateUtils.getSysemDate("yyyyMMdd") + "001", 0, "12.0", today + " 08:00:00");
        // An ordinary test result inside the queried dates, stored through HistoryFragmentTest; it
        // must never appear, because this screen lists QC results only.
        HistoryFragmentTest.store(main, "20240302002", "CRP", "2024-03-02 11:00:00", "Li", "Dr");
        HistoryFragmentTest.tab(main, R.id.btnQC, QCFragment.class);
        main.findViewById(R.id.rbQCData).performClick();
        StartProgram.settle();
        screen = HistoryFragmentTest.find(main.getSupportFragmentManager().getFragments(), QCDataFragment.class).getView();
        assertEquals(List.of(DateUtils.getSysemDate("yyyyMMdd") + "001"), shown());

        // Dates 03-01 to 03-03 with no lot: 20240304001 falls after the range and today's result
        // lies outside it, leaving two results, newest first.
        query("");
        assertEquals(List.of("20240302001", "20240301001"), shown());

        // Ticks 20240301001, the second row; the detail dialog then shows the sample number stored
        // for it.
        check(1);
        click(R.id.btnInfo);
        assertEquals("QC Sample", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etSampleNumber)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // The delete asks for confirmation; after it the row leaves both the table and the
        // database.
        click(R.id.btnDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        StartProgram.settle();
        assertEquals(List.of("20240302001"), shown());
        assertTrue(DBManager.getInstance(main).queryTestResults("20240301001").isEmpty());

        // nine results of the dates page as eight and one; a lot narrows them to that lot's
        List<String> lotL1 = new ArrayList<>();
        // Seven results on 03-03 from 07:00 down to 01:00, serials 20240303007 to ...001, added
        // newest first to match the table's order. With the L2 result at 08:00 and the remaining
        // 20240302001, the range holds nine results, so page one has eight and page two has one.
        for (int hour = 7; hour >= 1; hour--) {
            storeQC(main, "2024030300" + hour, 0, "12.0", "2024-03-03 0" + hour + ":00:00");
            lotL1.add("2024030300" + hour);
        }
        storeQC(main, "20240303008", 1, "30.0", "2024-03-03 08:00:00", "L2");
        query("");
        assertEquals("1/2", pageShown());
        assertEquals(8, shown().size());
        click(R.id.btnNext);
        assertEquals("2/2", pageShown());
        assertEquals(List.of("20240302001"), shown());

        // Lot L1 keeps the seven hourly results plus 20240302001, which was stored with the
        // default lot: eight results, exactly one page, oldest last.
        query("L1");
        lotL1.add("20240302001");
        assertEquals("1/1", pageShown());
        assertEquals(lotL1, shown());
        query("L2");
        assertEquals(List.of("20240303008"), shown());
        // A lot with no results leaves the table with no filled rows.
        query("L9");
        assertEquals(List.of(), shown());
    }
}
