/*
 * Logs in as factory after SystemReagentFragmentTest's helper has read a chip through a temporary
 * USB folder. It then opens the ID-chip page and checks what it shows for that stored chip: the
 * selected barcode and item, batch number, title, peak intervals, a date and the calibration
 * densities.
 */
package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.util.PublicFuction;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StartProgram;

/** The ID-chip page (factory user): the calibration of a stored chip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SystemIDChipFragmentTest {
    /**
     * Supplies the USB folder the chip is read from; the folder is deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Captured before the helper repoints USB_PATHS, so end can put it back.
     */
    private final String[] usbPaths = PublicFuction.USB_PATHS;

    @After
    public void end() throws Exception {
        PublicFuction.USB_PATHS = usbPaths;
        StartProgram.endProcess();
    }

    /**
     * Reads a text field of the page's view; requireView fails if the page has no view.
     */
    private static String text(SystemIDChipFragment page, int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void theFactorySeesTheCalibrationOfAStoredChip() throws Exception {
        MainActivity main = SystemReagentFragmentTest.logInAndReadAChip("factory", "666666", tmp.newFolder("usbhost1"));
        SystemIDChipFragment page = SystemFragmentTest.open(main, R.id.rbIDChipSystem, SystemIDChipFragment.class);
        // The barcode spinner selects T1, the chip read in by the helper.
        assertEquals("T1", ((Spinner) page.requireView().findViewById(R.id.spBarCode)).getSelectedItem());
        assertEquals("TT0001", text(page, R.id.tvBatchNum));
        assertEquals("Test card", text(page, R.id.tvTitle));
        // Each interval ends with a semicolon, the last one too.
        assertEquals("8-22;28-42;58-72;", text(page, R.id.tvApexInterval));
        assertEquals("2029-12-31", text(page, R.id.tvLastTime));
        assertEquals("Item0", ((Spinner) page.requireView().findViewById(R.id.spItemName)).getSelectedItem());
        // Each density is followed by a comma and two spaces, the last one too.
        assertEquals("1.0,  2.0,  5.0,  10.0,  20.0,  ", text(page, R.id.tvDensity));
    }
}
