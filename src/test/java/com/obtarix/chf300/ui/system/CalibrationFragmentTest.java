/*
 * Drives the ID chip tile of the CHF300 system screen as the factory user. Each press of start
 * should read a chip image from the USB drive into the database. With no file, with an image that
 * declares more cards than it holds, and with an intact single-item image, it checks the toast.
 * For the last it also checks the one IDChipInfoN row stored. The UsbDrive rule supplies the drive
 * directory for each test.
 */
package com.obtarix.chf300.ui.system;

import static com.obtarix.chf300.ui.system.SystemActivityTest.tap;
import static com.obtarix.chf300.ui.system.SystemActivityTest.tile;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dalvevel.fluorescence.Thread.TestThreadCalculationTest;
import com.obtarix.chf300.R;
import com.obtarix.chf300.UsbDrive;
import com.obtarix.chf300.bean.IDChipInfoN;
import com.obtarix.chf300.database.DBManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.Chf300Runner;
import standin.StartChf300;

/** The ID chip tile (factory user): the chip's calibration read into the database; the slot has none, so the .bin file on the USB drive. */
@RunWith(Chf300Runner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class CalibrationFragmentTest {
    @Rule
    public UsbDrive tmp = new UsbDrive();

    @After
    public void end() throws Exception {
        // Ends the CHF300 program started by SystemActivityTest.open after each test.
        StartChf300.endProcess();
    }

    @Test
    public void theChipOnTheUsbDriveIsReadIntoTheDatabase() throws Exception {
        SystemActivity system = SystemActivityTest.open("factory", "666666");
        // Tile 7 of the system screen is the calibration fragment.
        View screen = tile(system, 7, CalibrationFragment.class).requireView();
        tap(screen.findViewById(R.id.btnStart));
        // With no image on the drive the tile asks for the ID chip to be checked.
        assertEquals(system.getString(R.string.please_check_idchip), ShadowToast.getTextOfLatestToast());

        // an image of three cards that holds only the first fails as a whole
        byte[] union = TestThreadCalculationTest.singleItemChip();
        // Sets one byte at an offset past the header that header(4, 1, SINGLE_WINDOWS) locates,
        // giving the image the card count described above while keeping the one card's data.
        union[TestThreadCalculationTest.header(4, 1, TestThreadCalculationTest.SINGLE_WINDOWS).position() + 4] = 1;
        Files.write(new File(tmp.usb, "TT0001.bin").toPath(), union);
        // Clears the earlier toast, so the check below can only pass on a toast raised by this
        // tap.
        ShadowToast.reset();
        tap(screen.findViewById(R.id.btnStart));
        assertEquals(system.getString(R.string.please_check_idchip), ShadowToast.getTextOfLatestToast());

        // Overwrites the same file with the intact single-item image.
        Files.write(new File(tmp.usb, "TT0001.bin").toPath(), TestThreadCalculationTest.singleItemChip());
        tap(screen.findViewById(R.id.btnStart));
        assertEquals("Test card " + system.getString(R.string.read_item_success), ShadowToast.getTextOfLatestToast());
        List<IDChipInfoN> chips = DBManager.getInstance(system).queryAllIDChipInfoN();
        // Exactly one row, so the refused image before it stored nothing.
        assertEquals(1, chips.size());
        assertEquals("Test card", chips.get(0).m_title);
    }
}
