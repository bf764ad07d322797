/*
 * Runs a QC test from the QC tab from start to finish. The chip is read from a file with
 * TestThread.readIDChip, an equation row is added, and the curve and barcode go into system
 * properties before the high level and a target of 3.5 are chosen. The start button is tapped
 * while a CloudServer is open, and the test settles until the result shows and the QC upload
 * arrives; the stored row is then checked for its QC fields.
 */
package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.TestThread;
import com.dalvevel.fluorescence.Thread.TestThreadCalculationTest;
import com.dalvevel.fluorescence.bean.Equation;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.database.TestResult;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import standin.StartProgram;
import standin.cloud.CloudServer;

/** A QC test from the start, on the instrument stand-in: the QC screen receives its own run and stores it as QC. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class QCTestFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void end() throws Exception {
        // The properties set during the test are cleared here, so they cannot reach the next test.
        System.clearProperty("device.barcode");
        System.clearProperty("device.curve");
        StartProgram.endProcess();
    }

    @Test
    public void qcRunIsStoredWithItsLevelAndTarget() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        // the chip in the database, as a read stores it, with an equation row whose flag is not 1
        File chip = folder.newFile("TT0001.bin");
        Files.write(chip.toPath(), TestThreadCalculationTest.singleItemChip());
        // Reads the chip straight from a file path, without the USB button that HomeFragmentTest
        // uses.
        TestThread.getInstance(main).readIDChip(chip.getPath());
        Equation equation = new Equation();
        equation.m_barCode = "TT0001";
        DBManager.getInstance(main).addEquation(equation);
        File curve = folder.newFile("curve.txt");
        Files.write(curve.toPath(), Arrays.toString(TestThreadCalculationTest.scan(10, 1000, 30, 2000, 60, 4000))
                .replaceAll("[\\[\\]]", "").getBytes());
        System.setProperty("device.barcode", "TT0001");
        System.setProperty("device.curve", curve.getPath());

        View screen = HistoryFragmentTest.tab(main, R.id.btnQC, QCTestFragment.class).getView();
        // The high level is stored as level 1, as checked below.
        screen.findViewById(R.id.rbLevelHight).performClick();
        ((TextView) screen.findViewById(R.id.etTargetValue)).setText("3.5");
        TextView result = screen.findViewById(R.id.tvResult);
        // the cloud takes the run's upload, which would otherwise be kept for a later start
        try (CloudServer cloud = CloudServer.start()) {
            screen.findViewById(R.id.btnStartTest).performClick();
            // Settles until both the result text and the upload are present, or until 10 s pass;
            // the asserts below fail if time ran out.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                    && (result.length() == 0 || cloud.received("/samplecheck/c_s/uploadSampleCheck").isEmpty()); ) {
                StartProgram.settle();
            }
        }

        assertEquals("3.59 ng/mL", result.getText().toString());
        List<TestResult> stored = DBManager.getInstance(main).queryTestResultByDate("2000-01-01", "2100-01-01", "");
        assertEquals(1, stored.size());
        assertEquals("QC Sample", stored.get(0).getSampleNumber());
        assertEquals("QC", stored.get(0).getSimpleType());
        assertEquals(1, stored.get(0).getLevel());
        // The typed target is kept in holder1, and a delta of 0 requires exactly 3.5.
        assertEquals(3.5, stored.get(0).getHolder1(), 0);
        assertEquals("3.59", stored.get(0).getResult());
    }
}
