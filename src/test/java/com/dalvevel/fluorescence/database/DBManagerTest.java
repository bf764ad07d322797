/*
 * Checks the local database through the DBManager singleton, as the login, history and statistics
 * screens use it. One test checks the seeded account's password check. One stores two results and
 * finds one by time range, part of its sample number and user. One stores eleven results and reads
 * paged counts by item and by sample type. DBManager is fetched through getInstance in every test,
 * and the same instance is closed after each test.
 */
package com.dalvevel.fluorescence.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalvevel.fluorescence.util.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

/** The local database as the login, test and history screens use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DBManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every test opens DBManager through getInstance, so closing it happens here once rather than
     * at the end of each test.
     */
    @After
    public void close() {
        DBManager.getInstance(context).closeDB();
    }

    @Test
    public void seededAdminLogsInAndWrongPasswordIsRefused() {
        DBManager dbm = DBManager.getInstance(context);
        // No account is inserted here, so this login only passes if the database starts with the
        // admin account; a password one character short is refused, so the whole string is
        // compared.
        assertTrue(dbm.loginCheck("admin", "123456"));
        assertFalse(dbm.loginCheck("admin", "12345"));
    }

    @Test
    public void storedResultIsFoundByCondition() {
        DBManager dbm = DBManager.getInstance(context);
        // The two results differ only in sample number and time, so whatever the query returns
        // depends on the sample-number filter alone.
        dbm.addTestResult(result("S-0042", "2024-05-06 10:00:00"));
        dbm.addTestResult(result("S-0043", "2024-05-06 10:05:00"));

        TestResultCondition condition = new TestResultCondition();
        condition.setStartTime("2024-05-06 00:00:00");
        condition.setEndTime("2024-05-06 23:59:59");
        // Only part of the stored number is given: "0042" still finds "S-0042" and leaves out
        // "S-0043".
        condition.setSampleNumber("0042");
        condition.setLimit(10);
        condition.setOffset(0);

        // The count and the row query take the same condition and user; both must agree on one
        // row, and the user matches the one result() stores.
        assertEquals(1, dbm.getTestResultCountByCondition(condition, "guest"));
        List<TestResult> found = dbm.queryTestResultByCondition(condition, "guest");
        assertEquals(1, found.size());
        assertEquals("S-0042", found.get(0).getSampleNumber());
        assertEquals("5.6", found.get(0).getResult());
    }

    /** Statistics page through the items and the sample types (the names the test screen stores). */
    @Test
    public void statisticsPageByItemAndBySampleType() {
        // accountTestLimit is given no user, so Global's user is set to the name the results are
        // stored under before any of them are added.
        Global.getInstance().setUser("guest");
        DBManager dbm = DBManager.getInstance(context);
        String[] items = {"CRP", "PCT", "cTnI", "Myo", "CK-MB", "D-Dimer", "IL-6", "SAA", "HbA1c", "FT3", "FT4"};
        for (int i = 0; i < items.length; i++) {
            // Each result is one minute after the last, from 10:00 to 10:10, all inside the day
            // range queried below.
            TestResult tr = result("S-" + i, String.format("2024-05-06 10:%02d:00", i));
            tr.setItem(items[i]);
            // Indices 0 to 7 get whole blood and 8 to 10 serum/plasma, which gives the counts of 8
            // and 3 checked at the end.
            tr.setSimpleType(i < 8 ? "Whole blood" : "Serum/Plasma");
            dbm.addTestResult(tr);
        }
        String from = "2024-05-06 00:00:00";
        String to = "2024-05-06 23:59:59";

        // Mode 0 counts by item with 5 rows from offset 5, so the page holds items 5 to 9 of the
        // insertion order, D-Dimer through FT3, each counted once.
        List<HashMap<String, Integer>> secondPage = dbm.accountTestLimit(from, to, 0, 5, 5);
        assertEquals(5, secondPage.size());
        assertEquals(Integer.valueOf(1), secondPage.get(0).get("D-Dimer"));
        assertEquals(Integer.valueOf(1), secondPage.get(4).get("FT3"));

        // Mode 1 groups by sample type; with only two types the page of 5 holds two rows, whole
        // blood first.
        List<HashMap<String, Integer>> bySampleType = dbm.accountTestLimit(from, to, 1, 5, 0);
        assertEquals(2, bySampleType.size());
        assertEquals(Integer.valueOf(8), bySampleType.get(0).get("Whole blood"));
        assertEquals(Integer.valueOf(3), bySampleType.get(1).get("Serum/Plasma"));
    }

    /**
     * The serial number is set equal to the sample number, and every result gets the same item,
     * value, unit and user unless the caller overrides them.
     */
    private static TestResult result(String sampleNumber, String testTime) {
        TestResult tr = new TestResult();
        tr.setSerialNumber(sampleNumber);
        tr.setSampleNumber(sampleNumber);
        tr.setTestTime(testTime);
        tr.setItem("CRP");
        tr.setResult("5.6");
        tr.setUnit("mg/L");
        tr.setUser("guest");
        return tr;
    }
}
