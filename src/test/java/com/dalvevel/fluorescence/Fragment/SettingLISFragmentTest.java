/*
 * Drives the LIS setting screen of a logged-in main screen against two local LisServer instances.
 * The first test saves one server through a successful connection test, then changes only the port
 * to the second server. It queues a result the way a finished test does and checks that the HL7
 * message reaches the second server and nothing reaches the first. The second test checks that an
 * address part or port out of range leaves the saved preferences at their defaults.
 */
package com.dalvevel.fluorescence.Fragment;

import static com.dalvevel.fluorescence.Fragment.SettingTimeFragmentTest.dialogText;
import static com.dalvevel.fluorescence.Fragment.SettingTimeFragmentTest.open;
import static com.dalvevel.fluorescence.Fragment.SettingTimeFragmentTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.os.Handler;
import android.os.Looper;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.LISThread;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.OriResult;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ca.uhn.hl7v2.model.v24.message.ORU_R01;
import ca.uhn.hl7v2.util.Terser;
import standin.StartProgram;
import standin.lis.LisServer;

/** The LIS setting, from the start: the connection test and the server that the next upload reaches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SettingLISFragmentTest {
    /**
     * Created only by the first test, so end() closes each one only when it is set.
     */
    private LisServer before, after;

    /**
     * Closes whichever servers the test created, then ends the program that StartProgram started.
     */
    @After
    public void end() throws Exception {
        if (before != null) before.close();
        if (after != null) after.close();
        StartProgram.endProcess();
    }

    /**
     * Splits the address on literal dots, escaped because split takes a regex, and types the four
     * parts into the four address fields and then the port; an address with fewer than four parts
     * throws ArrayIndexOutOfBoundsException.
     */
    private static void typeServer(View screen, String ip, int port) {
        String[] parts = ip.split("\\.");
        int[] ids = {R.id.etIP1, R.id.etIP2, R.id.etIP3, R.id.etIP4};
        for (int i = 0; i < 4; i++) type(screen, ids[i], parts[i]);
        type(screen, R.id.etPort, String.valueOf(port));
    }

    /**
     * Settles the program up to 20 times and stops early once the latest dialog shows the text; it
     * never fails by itself, so the assertion after it reports a dialog that never came.
     */
    private static void waitForDialog(String text) throws Exception {
        for (int i = 0; i < 20 && !text.equals(dialogText()); i++) StartProgram.settle();
    }

    @Test
    public void testedServerThenANewPortIsTheOneTheNextUploadReaches() throws Exception {
        before = new LisServer(0);
        after = new LisServer(0);
        MainActivity main = StartProgram.logIn("admin", "123456");
        View screen = open(main, R.id.rbLISSetting, SettingLISFragment.class).requireView();
        typeServer(screen, "127.0.0.1", before.getPort());
        screen.findViewById(R.id.rbOn).performClick();
        // The success dialog is waited for rather than read at once, since it may appear only
        // after several settle passes.
        screen.findViewById(R.id.btnTestConnection).performClick();
        waitForDialog(main.getString(R.string.TestSuccess));
        assertEquals(main.getString(R.string.TestSuccess), dialogText());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivServer).getVisibility());

        // Only the port field changes; the address fields keep what was typed above, so the saved
        // server differs from the tested one by port alone.
        type(screen, R.id.etPort, String.valueOf(after.getPort()));
        screen.findViewById(R.id.btnSure).performClick();
        assertEquals(main.getString(R.string.editSuccess), dialogText());

        // the next result, queued as the end of a test queues it (HomeFragment.testComplete)
        TestResult result = new TestResult();
        result.setSerialNumber("2026121200009");
        result.setSampleNumber("9");
        result.setItem("CRP");
        result.setResult("3.1");
        result.setTestTime("2026-12-12 09:00:00");
        OriResult ori = new OriResult();
        ori.setSerialNumber(result.getSerialNumber());
        DBManager.getInstance(main).addOriResult(ori);
        DBManager.getInstance(main).addTestResult(result);
        LISThread.getInstance(main, new Handler(Looper.getMainLooper())).addTestResult(result);

        // Waits up to 10000 ms for the second server's next message; its MSH-10 must carry the
        // result's serial number.
        Terser oru = new Terser((ORU_R01) after.next(10000));
        assertEquals("2026121200009", oru.get("/MSH-10"));
        // A null within 500 ms from the first server shows the upload did not go to the server
        // that was tested.
        assertNull(before.next(500));
    }

    @Test
    public void anAddressPartOver255OrAPortOver65535IsNotSaved() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        View screen = open(main, R.id.rbLISSetting, SettingLISFragment.class).requireView();
        // 256 is one over the largest address part, 255.
        typeServer(screen, "127.0.0.256", 50001);
        screen.findViewById(R.id.btnSure).performClick();
        assertEquals(main.getString(R.string.inputerror), dialogText());
        // 65536 is one over the largest port, 65535.
        typeServer(screen, "127.0.0.1", 65536);
        screen.findViewById(R.id.btnSure).performClick();
        assertEquals(main.getString(R.string.inputerror), dialogText());
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(main);
        // Neither refused save wrote the preferences, so both reads fall back to the defaults
        // passed in here.
        assertEquals("192.168.0.66:50000", prefs.getStringData("IP_LIS", "192.168.0.66") + ":" + prefs.getStringData("IP_port", "50000"));
    }
}
