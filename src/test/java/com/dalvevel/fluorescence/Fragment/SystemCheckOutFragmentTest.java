package com.dalvevel.fluorescence.Fragment;

import static com.dalvevel.fluorescence.Fragment.SystemSelfTestFragmentTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.TestThreadCalculationTest;
import com.dalvevel.fluorescence.serialport.Protocol;
import com.dalvevel.fluorescence.util.IDCardUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StartProgram;
import standin.device.PrinterStandIn;

/** The factory checkout from the System tab (user factory): its eight steps against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SystemCheckOutFragmentTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * The chip-path field and its value before the test, both put back in end().
     */
    private Field eeprom;
    private Object node;

    @After
    public void end() throws Exception {
        Protocol.resetSystemConfig(); // the stand-in keeps its config (the heater now at 25 °C) for the next test
        StartProgram.settle();
        // Puts back the chip path the test replaced in the instance IDCardUtil.getInstance()
        // returns.
        eeprom.set(IDCardUtil.getInstance(), node);
        System.clearProperty("device.barcode");
        System.clearProperty("device.curve");
        StartProgram.endProcess();
    }

    @Test
    public void theEightStepsPassWithTheInstrumentTheChipAndThePrinter() throws Exception {
        // the ID chip's EEPROM is a sysfs node that can't be made here: the chip's image stands in its place
        File chip = dir.newFile("eeprom");
        Files.write(chip.toPath(), TestThreadCalculationTest.singleItemChip());
        // fileName is private, so it is reached by reflection. Its value is saved first so end()
        // can restore it.
        eeprom = IDCardUtil.class.getDeclaredField("fileName");
        eeprom.setAccessible(true);
        node = eeprom.get(IDCardUtil.getInstance());
        eeprom.set(IDCardUtil.getInstance(), chip.getPath());
        System.setProperty("device.barcode", "ADCBE0123456");
        SystemSelfTestFragmentTest.curve(dir, 100, 2000, 5000, 2000, 100);
        // Cleared so that the length check at the end sees only this test's page.
        PrinterStandIn.INSTANCE.clear();

        MainActivity main = StartProgram.logIn("factory", "666666");
        View screen = SystemFragmentTest.open(main, R.id.rbCheckOut, SystemCheckOutFragment.class).requireView();
        TextView prompt = screen.findViewById(R.id.tvContent);
        // start, then "yes" / "OK" to each prompt: the version, the chip, the fan, five cards, the
        // self-test card, the network and the printer; each waits for its prompt to change
        for (int button : new int[] {R.id.btnStartCheckOut, R.id.btnNext, R.id.btnNext, R.id.btnNext, R.id.btnNext,
                R.id.btnNext, R.id.btnNext, R.id.btnNext, R.id.btnNext, R.id.btnNext, R.id.btnNext, R.id.btnNext}) {
            String before = prompt.getText().toString();
            screen.findViewById(button).performClick();
            until(() -> !prompt.getText().toString().equals(before));
        }
        // the heating step: the heater at 35 °C on the next temperature poll
        ViewGroup rows = screen.findViewById(R.id.tableLayout);
        // Row 7 is the eighth and last row, the heating step. It completes after the last tap, so
        // it is waited for separately.
        until(() -> ((TextView) rows.getChildAt(7).findViewById(R.id.tvResult)).getText().toString().equals("OK"));

        List<String> results = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            results.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvResult)).getText().toString());
        }
        // All eight rows must read OK.
        assertEquals(Collections.nCopies(8, "OK"), results);
        assertTrue(PrinterStandIn.INSTANCE.printed().length > 0); // the printer's test page
    }
}
