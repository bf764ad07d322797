/*
 * Checks the SN tile (index 5) and the device ID tile (index 6). Each saves what is typed to a
 * file at a path set in PublicFuction and shows that file's content when opened again. The before
 * method creates the SN file's parent folder. The after method deletes both files, so each test
 * starts with neither file present.
 */
package com.obtarix.chf300.ui.system;

import static com.obtarix.chf300.ui.system.SystemActivityTest.screen;
import static com.obtarix.chf300.ui.system.SystemActivityTest.tap;
import static com.obtarix.chf300.ui.system.SystemActivityTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.obtarix.chf300.R;
import com.obtarix.chf300.util.PublicFuction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.Chf300Runner;
import standin.StartChf300;

/** The SN and device ID tiles (factory user): each writes its file, which the next opening shows. */
@RunWith(Chf300Runner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SNFragmentTest {

    @Before
    public void dcim() {
        new File(PublicFuction.SN_FILE_NAME).getParentFile().mkdirs(); // the device's DCIM folder
    }

    @After
    public void end() throws Exception {
        // Both files are deleted so the next test's first opening shows an empty field and the
        // file-exists check holds.
        new File(PublicFuction.SN_FILE_NAME).delete();
        new File(PublicFuction.DEVICE_FILE_NAME).delete();
        StartChf300.endProcess();
    }

    private static void type(View screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    private static String text(View screen, int field) {
        return ((TextView) screen.findViewById(field)).getText().toString();
    }

    @Test
    public void theSnAndTheDeviceIdTypedAreWrittenToTheirFiles() throws Exception {
        SystemActivity system = SystemActivityTest.open("factory", "666666");
        View sn = tile(system, 5, SNFragment.class).requireView();
        // With no file yet, the field starts empty.
        assertEquals("", text(sn, R.id.etSN));
        // The spaces around the SN are trimmed before it is written, as the file check below
        // shows.
        type(sn, R.id.etSN, " CHF3002024001 ");
        tap(sn.findViewById(R.id.btnSure));
        assertEquals(system.getString(R.string.addSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals("CHF3002024001", Files.readString(new File(PublicFuction.SN_FILE_NAME).toPath()));
        // Opening the tile again reads the file back into the field.
        assertEquals("CHF3002024001", text(tile(system, 5, SNFragment.class).requireView(), R.id.etSN));
        // Cancel leaves the SN screen before the next tile is tapped.
        tap(screen(system, SNFragment.class).requireView().findViewById(R.id.btnCancel));

        View device = tile(system, 6, DeviceIDFragment.class).requireView();
        type(device, R.id.etDeviceID, "DEV-0042");
        tap(device.findViewById(R.id.btnSure));
        assertEquals("DEV-0042", Files.readString(new File(PublicFuction.DEVICE_FILE_NAME).toPath()));
        assertEquals("DEV-0042", text(tile(system, 6, DeviceIDFragment.class).requireView(), R.id.etDeviceID));
    }

    @Test
    public void anEmptySnIsRefused() throws Exception {
        SystemActivity system = SystemActivityTest.open("super", "2019");
        View sn = tile(system, 5, SNFragment.class).requireView();
        // A field of only spaces counts as empty, so the SN is refused and no file is written.
        type(sn, R.id.etSN, "  ");
        tap(sn.findViewById(R.id.btnSure));
        assertEquals(system.getString(R.string.input_sn), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(PublicFuction.SN_FILE_NAME).exists());
        // The same view is still showing, so the screen stays open after a refusal.
        assertEquals(sn, screen(system, SNFragment.class).requireView());
    }
}
