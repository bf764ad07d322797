/*
 * Checks the Item settings screen from the start: editing CRP's range and adding a second unit,
 * adding an item and then resetting, and the inputs the edit dialogs refuse. The helpers go
 * through real clicks: tap waits out the buttons' debounce, editCrp selects the CRP row and opens
 * Edit, and printed queues a result on PrinterThread and polls PrinterStandIn until the report
 * text arrives.
 */
package com.dalvevel.fluorescence.Fragment;

import static com.dalvevel.fluorescence.Fragment.SettingTimeFragmentTest.dialogText;
import static com.dalvevel.fluorescence.Fragment.SettingTimeFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.PrinterThread;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.util.PublicFuction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import standin.StartProgram;
import standin.device.PrinterStandIn;

/** The item settings, from the start: reference ranges and units where results are reported. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SettingItemFragmentTest {

    @After
    public void end() throws Exception {
        StartProgram.endProcess();
    }

    /** The screen's buttons ignore a tap that comes within 800 ms of the one before (DoubleClick). */
    private static void tap(View button) throws InterruptedException {
        // 850 ms clears the 800 ms window with a margin, so each tap counts even right after the
        // last one.
        Thread.sleep(850);
        button.performClick();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /** Item, code, range and unit of each row shown, e.g. "CRP I4 0 - 10 mg/L". */
    private static String row(View screen, int i) {
        // Row i of the page shown; an index past the shown rows gives null, and the findViewById
        // below then throws.
        View row = ((ViewGroup) screen.findViewById(R.id.tableLayout)).getChildAt(i);
        StringBuilder s = new StringBuilder();
        for (int id : new int[] {R.id.tvItem, R.id.tvItemCode, R.id.etRange, R.id.etUnit}) {
            // Joins the four fields with single spaces and puts none before the first.
            s.append(s.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
        }
        return s.toString();
    }

    private static Dialog editCrp(View screen) throws InterruptedException {
        // Fails early if the second row is no longer CRP with its default range, since the edits
        // that follow target it.
        assertEquals("CRP I4 0 - 10 mg/L", row(screen, 1));
        ((ViewGroup) screen.findViewById(R.id.tableLayout)).getChildAt(1).performClick();
        tap(screen.findViewById(R.id.btnEdit));
        return ShadowDialog.getLatestDialog();
    }

    private static String printed(MainActivity main, TestResult result, String last) throws InterruptedException {
        // Earlier output is cleared, so the returned text is this result's report only.
        PrinterStandIn.INSTANCE.clear();
        PrinterThread.getPrinterThread(main).addPrinter(result);
        long deadline = System.currentTimeMillis() + 10000;
        String text = "";
        // Polls every 50 ms until the text contains last or 10 s pass, and returns whatever was
        // printed even on timeout, so the caller's contains check reports the failure.
        while (!text.contains(last) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            // ISO-8859-1 keeps every byte as one char, which is enough for the ASCII text checked.
            text = new String(PrinterStandIn.INSTANCE.printed(), StandardCharsets.ISO_8859_1);
        }
        return text;
    }

    @Test
    public void anEditedRangeAndUnitReachTheTableTheReportAndTheResult() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        View screen = open(main, R.id.rbItemSetting, SettingItemFragment.class).requireView();
        Dialog edit = editCrp(screen);
        type(edit, R.id.etRangeMin, "0.5");
        type(edit, R.id.etRangeMax, "8.0");
        edit.findViewById(R.id.btnUnit).performClick();
        Dialog unit = ShadowDialog.getLatestDialog();
        assertEquals("mg/L", ((TextView) unit.findViewById(R.id.etOriUnit)).getText().toString());
        type(unit, R.id.etTarUnit1, "mg/dL");
        // With a factor of 0.1, a CRP of 5.2 mg/L shows as 0.52 mg/dL, as checked below.
        type(unit, R.id.etK1, "0.1");
        type(unit, R.id.etTarTemp1, "CRP(mg/dL)");
        ((CheckBox) unit.findViewById(R.id.cbSelectUnit1)).setChecked(true);
        // The unit dialog is confirmed first, then the edit dialog that holds the range.
        unit.findViewById(R.id.btnSure).performClick();
        edit.findViewById(R.id.btnSure).performClick();
        assertEquals(main.getString(R.string.editSuccess), ShadowToast.getTextOfLatestToast());
        // The table shows the new range at once.
        assertEquals("CRP I4 0.5 - 8.0 mg/L", row(screen, 1));

        // the next result: its value in the second unit (TestThread), its range on the report
        assertEquals("  CRP(mg/dL)@  0.52 mg/dL", PublicFuction.getMoreChargeForItemAndResult(main, 5.2, "CRP"));
        TestResult result = new TestResult();
        result.setSerialNumber("2026121200011");
        result.setSampleNumber("11");
        result.setItem("CRP");
        result.setResult("5.2");
        result.setUnit("mg/L");
        result.setTestTime("2026-12-12 11:00:00");
        // Waits for "reference range", the line checked next.
        String report = printed(main, result, "reference range");
        assertTrue(report, report.contains("CRP reference range:0.5 - 8.0 mg/L"));
    }

    @Test
    public void anAddedItemIsListedLastUntilTheItemsAreReset() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        View screen = open(main, R.id.rbItemSetting, SettingItemFragment.class).requireView();
        tap(screen.findViewById(R.id.btnAdd));
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.etItem, "Ferritin");
        type(add, R.id.etCode, "F1");
        type(add, R.id.etRangeMin, "10");
        type(add, R.id.etRangeMax, "300");
        type(add, R.id.etUnit, "ng/mL");
        add.findViewById(R.id.btnSure).performClick();
        assertEquals(main.getString(R.string.addSuccess), ShadowToast.getTextOfLatestToast());
        String page = ((TextView) screen.findViewById(R.id.tvPage)).getText().toString();
        // The page label reads current/total, so equal halves, such as "5/5", mean the last page
        // is shown.
        assertEquals(page.substring(page.indexOf('/') + 1), page.substring(0, page.indexOf('/')));
        boolean listed = false;
        // Scans up to eight rows of that page for the new item.
        for (int i = 0; i < 8; i++) listed |= row(screen, i).equals("Ferritin F1 10 - 300 ng/mL");
        assertTrue(listed);
        assertEquals("10", DBManager.getInstance(main).queryRangeMin("Ferritin"));

        tap(screen.findViewById(R.id.btnReset));
        // Reset asks for confirmation first, then reports success.
        assertEquals(main.getString(R.string.sureReset), dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        assertEquals(main.getString(R.string.resetSuccess), dialogText());
        // Back on page 1 of 5, with the added item gone from the database.
        assertEquals("1/5", ((TextView) screen.findViewById(R.id.tvPage)).getText().toString());
        assertNull(DBManager.getInstance(main).queryItemParaForName("Ferritin"));
    }

    @Test
    public void aRangeWhoseMinIsNotBelowItsMaxOrAnEmptyFieldIsNotSaved() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        View screen = open(main, R.id.rbItemSetting, SettingItemFragment.class).requireView();
        Dialog edit = editCrp(screen);
        // A minimum equal to the maximum is refused too, not only a larger one.
        type(edit, R.id.etRangeMin, "8");
        type(edit, R.id.etRangeMax, "8");
        edit.findViewById(R.id.btnSure).performClick();
        assertEquals(main.getString(R.string.wrongData), dialogText());
        // Dismissing only the message leaves the edit dialog open for the next try.
        ShadowDialog.getLatestDialog().dismiss();
        // so is a bound that is no number
        type(edit, R.id.etRangeMax, ".");
        edit.findViewById(R.id.btnSure).performClick();
        assertEquals(main.getString(R.string.wrongData), dialogText());
        ShadowDialog.getLatestDialog().dismiss();
        // An empty bound brings a toast instead of the dialog, and the stored maximum stays 10.
        type(edit, R.id.etRangeMax, "");
        edit.findViewById(R.id.btnSure).performClick();
        assertEquals(main.getString(R.string.lessMessage), ShadowToast.getTextOfLatestToast());
        assertEquals("10", DBManager.getInstance(main).queryRangeMax("CRP"));

        // a second unit to be printed needs its unit and its name
        edit.findViewById(R.id.btnUnit).performClick();
        Dialog unit = ShadowDialog.getLatestDialog();
        ((CheckBox) unit.findViewById(R.id.cbSelectUnit1)).setChecked(true);
        // The unit is filled in but its name is not, so saving is refused and the unit dialog
        // stays open.
        type(unit, R.id.etTarUnit1, "mg/dL");
        unit.findViewById(R.id.btnSure).performClick();
        assertEquals(main.getString(R.string.allInfo), ShadowToast.getTextOfLatestToast());
        assertTrue(unit.isShowing());
    }
}
