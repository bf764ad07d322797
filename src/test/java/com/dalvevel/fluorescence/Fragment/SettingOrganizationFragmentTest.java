/*
 * Sets the organization name on the Setting tab and follows it into the two outputs that use it:
 * the printed report and the MSH-4 field of the HL7 message sent to a local LisServer. It also
 * checks that Cancel and a new login both restore the saved name. Both tests reach the screen
 * through organizationScreen, which goes through Setting and then the organization tab. The LIS
 * preferences are written directly, so the History tab's LIS button has a server to reach.
 */
package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.OriResult;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.util.DateUtils;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import ca.uhn.hl7v2.model.v24.message.ORU_R01;
import ca.uhn.hl7v2.util.Terser;
import standin.StartProgram;
import standin.device.PrinterStandIn;
import standin.lis.LisServer;

/** The organization set on the Setting tab heads the printed report and names the sender in HL7 (MSH-4). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SettingOrganizationFragmentTest {
    /**
     * Created only by the first test; end() closes it when it is set.
     */
    private LisServer lis;

    @After
    public void end() throws Exception {
        if (lis != null) lis.close();
        StartProgram.endProcess();
    }

    /**
     * Each click is followed by settle so the fragment change has run before the child is looked
     * up; if child finds nothing it returns null, and requireView then throws
     * NullPointerException.
     */
    static View organizationScreen(MainActivity main) throws Exception {
        main.findViewById(R.id.btnSetting).performClick();
        StartProgram.settle();
        main.findViewById(R.id.rbOrganization).performClick();
        StartProgram.settle();
        return SettingUserManageFragmentTest.child(main, SettingOrganizationFragment.class).requireView();
    }

    @Test
    public void organizationIsPrintedAndSentToTheLis() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        lis = new LisServer(0);
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(main);
        // IP_LIS and IP_port are the keys the LIS setting test reads back after a save; here they
        // are set without going through that screen.
        prefs.setStringData("IP_LIS", "127.0.0.1");
        prefs.setStringData("IP_port", String.valueOf(lis.getPort()));
        prefs.setBooleanData("LIS_SWITCH", true);
        View screen = organizationScreen(main);
        ((TextView) screen.findViewById(R.id.etDetectorSetting)).setText(" City Clinic ");
        // The name is typed with spaces around it; the MSH-4-3 assertion below expects it without
        // them.
        screen.findViewById(R.id.btnSure).performClick();
        assertEquals(main.getString(R.string.writeSuccess),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        TestResult result = new TestResult();
        result.setSerialNumber("20240101001");
        result.setSampleNumber("1");
        result.setItem("CRP");
        result.setResult("5.2");
        result.setUser("admin");
        result.setUploadStatus(1); // already on the cloud platform: History sends it to the LIS only
        result.setTestTime(DateUtils.getSysemDate("yyyy-MM-dd HH:mm:ss"));
        OriResult ori = new OriResult();
        ori.setSerialNumber("20240101001");
        // An OriResult with the same serial number is stored beside the TestResult, as the LIS
        // setting test also does.
        DBManager.getInstance(main).addOriResult(ori);
        DBManager.getInstance(main).addTestResult(result);
        main.findViewById(R.id.btnHistory).performClick();
        StartProgram.settle();
        View history = null;
        // History is found among the main screen's fragments; if it were missing, history would
        // stay null and the next line would throw.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HistoryFragment) history = tab.requireView();
        }
        ((CheckBox) history.findViewById(R.id.cbSelectAll)).setChecked(true);
        // Cleared just before printing so the heading search sees only this report.
        PrinterStandIn.INSTANCE.clear();
        history.findViewById(R.id.btnPrint).performClick();
        // Print and LIS are both pressed before any waiting, and the two outputs are checked
        // afterwards.
        history.findViewById(R.id.btnLIS).performClick();

        // Waits up to 10 s for the message; the organization is expected in component 3 of MSH-4.
        Terser oru = new Terser((ORU_R01) lis.next(10000));
        assertEquals("City Clinic", oru.get("/MSH-4-3"));
        byte[] heading = "City Clinic".getBytes(StandardCharsets.US_ASCII);
        // Polls every 50 ms for up to 10 s, as in SettingLanguageFragmentTest, before the final
        // check.
        long deadline = System.currentTimeMillis() + 10000;
        while (!SettingLanguageFragmentTest.contains(PrinterStandIn.INSTANCE.printed(), heading)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(SettingLanguageFragmentTest.contains(PrinterStandIn.INSTANCE.printed(), heading));
    }

    @Test
    public void savedOrganizationComesBackOnCancelAndAtTheNextLogin() throws Exception {
        View screen = organizationScreen(StartProgram.logIn("admin", "123456"));
        TextView organization = screen.findViewById(R.id.etDetectorSetting);
        organization.setText("City Clinic");
        screen.findViewById(R.id.btnSure).performClick();
        // This edit is not saved; Cancel must put the saved name back into the field.
        organization.setText("Other");
        screen.findViewById(R.id.btnCancel).performClick();
        assertEquals("City Clinic", organization.getText().toString());
        // A second login builds a new screen, so the name shown there comes from what was saved
        // and not from the old field.
        organization = organizationScreen(StartProgram.logIn("admin", "123456")).findViewById(R.id.etDetectorSetting);
        assertEquals("City Clinic", organization.getText().toString());
    }
}
