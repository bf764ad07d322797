package com.dalvevel.fluorescence.ViewUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.LISThread;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ca.uhn.hl7v2.model.v24.message.ACK;
import ca.uhn.hl7v2.model.v24.message.QRY_Q02;
import standin.StartProgram;
import standin.lis.LisServer;

/** The patient query from the detail dialog, answered by the LIS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetialInfomationDialogTest {
    /**
     * A bare Activity hosts the dialog, so the test needs no part of the program's own screens.
     */
    private Activity activity;
    private LisServer lis;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StartProgram.endProcess(); // each test gets its own database
        PublicFuction.getLocaleLanguage(activity);
        // Port 0 lets the system pick a free port; getPort gives the one taken, which the program
        // is then told to use.
        lis = new LisServer(0);
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(activity);
        // The LIS address, port and switch must be saved before the dialog sends its query, as the
        // button reads them from the preferences.
        prefs.setStringData("IP_LIS", "127.0.0.1");
        prefs.setStringData("IP_port", String.valueOf(lis.getPort()));
        prefs.setBooleanData("LIS_SWITCH", true);
    }

    @After
    public void tearDown() throws Exception {
        lis.close();
        StartProgram.endProcess();
    }

    @Test
    public void lisButtonFillsThePatientFromTheLis() throws Exception {
        // Every profile line starts as "" so the positions not set below are empty rather than
        // null. The positions used are checked by the assertions: 0 hospital number, 1 bed, 2
        // name, 4 gender, 6 patient number, 12 reviewer, 13 note, 22 submitting time, 26 and 27
        // submitting doctor and division, 32 inspecting doctor.
        String[] lines = new String[LisServer.PROFILE_LINES];
        Arrays.fill(lines, "");
        lines[0] = "ZY01";
        lines[1] = "B12";
        lines[2] = "李四";
        lines[4] = "M";
        lines[6] = "BL7";
        lines[12] = "审核人";
        lines[13] = "备注";
        // Given as yyyyMMddHHmmss; the dialog shows it as 2026-12-12 09:30:00.
        lines[22] = "20261212093000";
        lines[26] = "王医生";
        lines[27] = "外科";
        lines[32] = "赵医生";
        lis.addPatient("S001", lines);
        TestResult blank = new TestResult();
        blank.setSampleNumber("S001");
        // A result carrying nothing but the sample number, so every patient field the LIS fills
        // starts out empty.
        DetialInfomationDialog.getInstance(activity).setDialogShow(blank, null, true);
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.btnLIS).performClick();
        assertEquals("S001", ((QRY_Q02) lis.next(10000)).getQRD().getSampleBarcode().getValue());
        await(() -> text(dialog, R.id.actvName).length() > 0);
        assertEquals("李四", text(dialog, R.id.actvName));
        assertEquals("ZY01", text(dialog, R.id.actvHospitalNumber));
        assertEquals("B12", text(dialog, R.id.actvBedNumber));
        assertEquals("BL7", text(dialog, R.id.actvPatientNumber));
        assertEquals("审核人", text(dialog, R.id.actvReviewer));
        assertEquals("备注", text(dialog, R.id.actvNote));
        assertEquals("2026-12-12 09:30:00", text(dialog, R.id.tvSubmittingTime));
        assertEquals("王医生", text(dialog, R.id.actvSubmittingDoctor));
        assertEquals("外科", text(dialog, R.id.actvSubmittingDivision));
        assertEquals("赵医生", text(dialog, R.id.actvInspectingDoctor));
        // Gender "M" selects spinner position 1.
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.spGender)).getSelectedItemPosition());
        // the dialog acknowledges the answer
        assertEquals("Q03", ((ACK) lis.next(10000)).getMSH().getMessageType().getTriggerEvent().getValue());

        // a record without a submitting time fills the dialog too, and the link stays up to acknowledge it
        lines[2] = "王五";
        // With no submitting time the field is left empty, and the acknowledgement still follows.
        lines[22] = "";
        lis.addPatient("S002", lines);
        ((EditText) dialog.findViewById(R.id.etSampleNumber)).setText("S002");
        dialog.findViewById(R.id.btnLIS).performClick();
        assertEquals("S002", ((QRY_Q02) lis.next(10000)).getQRD().getSampleBarcode().getValue());
        // Waits for the new name specifically, because the name field still holds 李四 from the
        // first answer.
        await(() -> text(dialog, R.id.actvName).equals("王五"));
        assertEquals("王五", text(dialog, R.id.actvName));
        assertEquals("", text(dialog, R.id.tvSubmittingTime));
        assertEquals("Q03", ((ACK) lis.next(10000)).getMSH().getMessageType().getTriggerEvent().getValue());

        // a sample the LIS does not know: the not-found message
        ((EditText) dialog.findViewById(R.id.etSampleNumber)).setText("S404");
        dialog.findViewById(R.id.btnLIS).performClick();
        // The not-found message comes as a new dialog, so the wait is for the latest dialog to
        // change.
        await(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals(activity.getString(R.string.notsample), text(ShadowDialog.getLatestDialog(), R.id.tvContent));
    }

    @Test
    public void aDayThatTheMonthLacksIsNotTaken() throws Exception {
        DetialInfomationDialog.getInstance(activity).setDialogShow(new TestResult(), null, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String before = text(dialog, R.id.tvSubmittingTime);
        dialog.findViewById(R.id.tvSubmittingTime).performClick();
        // Idling shows the date selector that the click opened.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog selector = ShadowDialog.getLatestDialog();
        ((EditText) selector.findViewById(R.id.etAddYear)).setText("2026");
        ((EditText) selector.findViewById(R.id.etAddMonth)).setText("2");
        ((EditText) selector.findViewById(R.id.etAddDay)).setText("31");
        // February 2026 has 28 days, so day 31 is refused with the input error toast and the
        // submitting time keeps its earlier text.
        selector.findViewById(R.id.btnSure).performClick();
        assertEquals(activity.getString(R.string.inputerror), ShadowToast.getTextOfLatestToast());
        assertEquals(before, text(dialog, R.id.tvSubmittingTime));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * await never fails on its own: on timeout it just returns, and the assertion after it reports
     * the failure.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(50))
            shadowOf(Looper.getMainLooper()).idle();
    }
}
