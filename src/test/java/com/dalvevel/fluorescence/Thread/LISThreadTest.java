/*
 * Tests LISThread's jobs against a local LisServer. setUp ends any running process so each test
 * starts fresh. It then sets up the locale, opens the server and writes its address, port and the
 * LIS switch into the preferences. Each test stores a TestResult and hands it to the LISThread
 * singleton, then waits for what the server received. That is an HL7 ORU^R01, read with Terser, or
 * a field array when HL7 mode is off. The connection test needs true while the server listens and
 * false after the thread stops and the server closes. tearDown closes the server and ends the
 * process.
 */
package com.dalvevel.fluorescence.Thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.OriResult;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import ca.uhn.hl7v2.model.v24.message.ORU_R01;
import ca.uhn.hl7v2.util.Terser;
import standin.StartProgram;
import standin.lis.LisServer;

/** The LIS jobs of LISThread: a result and a QC result sent, the connection test, the "CHYL:" frame. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LISThreadTest {
    /**
     * The longest wait in milliseconds for the server's next message, since the thread sends in
     * the background.
     */
    private static final long WAIT = 10000;
    private Context context;
    private LisServer lis;
    /**
     * The main looper's handler given to each getInstance call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        StartProgram.endProcess(); // each test gets its own database
        PublicFuction.getLocaleLanguage(context);
        // The server is opened on port 0 and its getPort value goes into the preferences, so the
        // thread connects wherever the server reports it listens.
        lis = new LisServer(0);
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(context);
        prefs.setStringData("IP_LIS", "127.0.0.1");
        prefs.setStringData("IP_port", String.valueOf(lis.getPort()));
        prefs.setBooleanData("LIS_SWITCH", true);
    }

    @After
    public void tearDown() throws Exception {
        lis.close();
        StartProgram.endProcess();
    }

    /**
     * Adds an OriResult with the same serial and the TestResult to the database, then returns the
     * result for the caller to send. Sex 2 and the test time are chosen to check how the sender
     * formats them.
     */
    private TestResult stored(String serial, String sampleType) {
        TestResult result = new TestResult();
        result.setSerialNumber(serial);
        result.setSampleNumber("7");
        result.setLogNo("LOT01");
        result.setName("张三");
        result.setSex(2);
        result.setAge(30);
        result.setSimpleType(sampleType);
        result.setItem("CRP");
        result.setResult("12.5");
        result.setUnit("mg/L");
        result.setTestTime("2026-12-12 10:00:00");
        result.setBedNumber("B3");
        result.setSubmittingDivision("内科");
        OriResult ori = new OriResult();
        ori.setSerialNumber(serial);
        DBManager.getInstance(context).addOriResult(ori);
        DBManager.getInstance(context).addTestResult(result);
        return result;
    }

    @Test
    public void finishedTestReachesTheLisAsOruR01() throws Exception {
        LISThread.getInstance(context, handler).addTestResult(stored("2026121200001", PublicFuction.arraySample[0]));

        Terser oru = new Terser((ORU_R01) lis.next(WAIT));
        assertEquals("ORU^R01", oru.get("/MSH-9-1") + "^" + oru.get("/MSH-9-2"));
        assertEquals("2026121200001", oru.get("/MSH-10"));
        assertEquals("张三", oru.get("/.PID-5"));
        // Sex 2 must be sent as "F".
        assertEquals("F", oru.get("/.PID-8"));
        assertEquals("B3", oru.get("/.PID-3-3"));
        assertEquals("LOT01", oru.get("/.OBR-48"));
        assertEquals("7", oru.get("/.OBR-49"));
        // The stored test time must arrive with its dashes, space and colons removed.
        assertEquals("20261212100000", oru.get("/.OBR-7"));
        assertEquals("内科", oru.get("/.OBR-52"));
        assertEquals("NM", oru.get("/.OBX-2"));
        assertEquals("CRP", oru.get("/.OBX-18"));
        assertEquals("12.5", oru.get("/.OBX-19"));
        assertEquals("mg/L", oru.get("/.OBX-6"));
    }

    @Test
    public void qcResultReachesTheLisWithItsQcFields() throws Exception {
        // arraySample[4] is the sample type this test treats as QC; the QC fields OBR-56 to OBR-67
        // must then be filled.
        TestResult qc = stored("2026121200002", PublicFuction.arraySample[4]);
        qc.setLevel(1);
        LISThread.getInstance(context, handler).addTestResult(qc);

        Terser oru = new Terser((ORU_R01) lis.next(WAIT));
        assertEquals("ORU^R01", oru.get("/MSH-9-1") + "^" + oru.get("/MSH-9-2"));
        assertEquals("CRP", oru.get("/.OBR-56"));
        assertEquals("20261212100000", oru.get("/.OBR-57"));
        assertEquals("LOT01", oru.get("/.OBR-62"));
        // Level 1 must be sent as "H" in OBR-64.
        assertEquals("H", oru.get("/.OBR-64"));
        assertEquals("12.5", oru.get("/.OBR-67"));
    }

    @Test
    public void connectionTestSucceedsOnlyWhileTheLisListens() throws Exception {
        assertTrue(LISThread.getInstance(context, handler).testConnection());
        // The thread is stopped before the server closes, and after that the check must fail.
        LISThread.getInstance(context, handler).setThreadStop();
        lis.close();
        assertFalse(LISThread.getInstance(context, handler).testConnection());
    }

    @Test
    public void tcpModeSendsTheChylFrame() throws Exception {
        // With HL7 mode off, the server hands back the split fields as a String array instead of
        // an HL7 message.
        SharedPreferencesUtils.getInstance(context).setBooleanData("LIS_HL7_MODE", false);
        LISThread.getInstance(context, handler).addTestResult(stored("2026121200003", PublicFuction.arraySample[0]));

        String[] fields = (String[]) lis.next(WAIT);
        // Field 0 carries the sample number, field 1 the serial, field 3 the name and field 17 the
        // item.
        assertEquals("7", fields[0]);
        assertEquals("2026121200003", fields[1]);
        assertEquals("张三", fields[3]);
        assertEquals("CRP", fields[17]);
    }
}
