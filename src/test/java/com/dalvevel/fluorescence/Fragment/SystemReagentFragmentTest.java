/*
 * Tests the reagent screen with a chip that the program stored after reading it. logInAndReadAChip
 * writes a chip image into a temporary folder, points the static USB path list at that folder,
 * logs in and reads the chip from Home. It then checks the success dialog. keepUsb saves the
 * static array before any test replaces it, and end puts it back and ends the process. The test
 * opens the reagent page, checks the table rows and page counter, selects the chip's row, clears
 * its calibration and confirms.
 */
package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.TestThreadCalculationTest;
import com.dalvevel.fluorescence.util.PublicFuction;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.StartProgram;

/** The reagent screen lists the chips stored and clears a calibration. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SystemReagentFragmentTest {
    /**
     * The temporary folder acts as the USB disk.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String[] usbPaths;

    @Before
    public void keepUsb() {
        // This must run before logInAndReadAChip overwrites the static array, or end could not
        // restore it.
        usbPaths = PublicFuction.USB_PATHS;
    }

    @After
    public void end() throws Exception {
        PublicFuction.USB_PATHS = usbPaths;
        StartProgram.endProcess();
    }

    /** Logs in and reads a chip on Home; the slot has none, so the program takes the chip file on the USB disk. */
    static MainActivity logInAndReadAChip(String user, String password, File usb) throws Exception {
        // The file name matches the lot code "TT0001" that header4 writes into the chip image.
        Files.write(new File(usb, "TT0001.bin").toPath(), TestThreadCalculationTest.singleItemChip());
        // Only this folder is listed, so the chip file can be found in one place only.
        PublicFuction.USB_PATHS = new String[]{usb.getPath()};
        MainActivity main = StartProgram.logIn(user, password);
        main.findViewById(R.id.btnReadIDChip).performClick();
        StartProgram.settle();
        TextView dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        // The dialog shows the readSuccess text, a newline, then the chip title "Test card" that
        // header4 writes.
        assertEquals(main.getString(R.string.readSuccess) + "\nTest card", dialog.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        return main;
    }

    /**
     * Joins item, batch and validity with "|"; an empty row gives "||".
     */
    private static String row(View row) {
        return ((TextView) row.findViewById(R.id.tvItem)).getText() + "|" + ((TextView) row.findViewById(R.id.tvBatchNum)).getText()
                + "|" + ((TextView) row.findViewById(R.id.tvValidity)).getText();
    }

    @Test
    public void aStoredChipIsListedAndItsCalibrationCleared() throws Exception {
        MainActivity main = logInAndReadAChip("admin", "123456", tmp.newFolder("usbhost1"));
        SystemReagentFragment reagents = SystemFragmentTest.open(main, R.id.rbReagentSystem, SystemReagentFragment.class);
        TableLayout table = reagents.requireView().findViewById(R.id.tableLayout);
        // The first row holds the stored chip: its title, lot T1, and a validity built from the
        // year, month and day bytes in header4.
        assertEquals("Test card|T1|2029-12-31", row(table.getChildAt(0)));
        assertEquals("||", row(table.getChildAt(1)));
        assertEquals("1/1", ((TextView) reagents.requireView().findViewById(R.id.tvPage)).getText().toString());

        // The row is selected first because the clear button acts on the selected row.
        table.getChildAt(0).performClick();
        reagents.requireView().findViewById(R.id.btnClearCalibration).performClick();
        StartProgram.settle();
        assertEquals(main.getString(R.string.sg_sure_del_bat),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        StartProgram.settle();
        // With its calibration cleared, the only stored chip leaves the list, so the first row is
        // blank.
        assertEquals("||", row(table.getChildAt(0)));
    }
}
