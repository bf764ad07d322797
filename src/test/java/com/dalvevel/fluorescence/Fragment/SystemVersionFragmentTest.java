/*
 * Writes a serial number and a device ID through PublicFuction, logs in with the super account and
 * compares each text field of the version page. The files sit at fixed paths outside any temporary
 * folder, so end deletes both and ends the process, keeping them out of later tests.
 */
package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.util.PublicFuction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StartProgram;

/** The version page: software, release, the instrument's firmware, and the serial number and device ID the program wrote. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SystemVersionFragmentTest {

    @After
    public void end() throws Exception {
        // These paths are not under a JUnit rule, so nothing else removes them.
        new File(PublicFuction.SN_FILE_NAME).delete();
        new File(PublicFuction.DEVICE_FILE_NAME).delete();
        StartProgram.endProcess();
    }

    private static String text(SystemVersionFragment page, int id) {
        return ((TextView) page.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void theVersionPageShowsTheSoftwareAndTheSerialNumberWritten() throws Exception {
        // The parent folder must exist before the write.
        new File(PublicFuction.SN_FILE_NAME).getParentFile().mkdirs(); // the device's DCIM folder
        // Both writers report success as a boolean, so a failed write stops the test here, before
        // login.
        assertTrue(PublicFuction.writeSNSdcardFile("FIA2024001"));
        assertTrue(PublicFuction.writeFileSdcardFile("DEV-0042"));
        MainActivity main = StartProgram.logIn("super", "2019");
        SystemVersionFragment page = SystemFragmentTest.open(main, R.id.rbVersionSystem, SystemVersionFragment.class);
        assertEquals("Full version: V2.0.0.0.2", text(page, R.id.tvFullVersion));
        assertEquals("Release version: v1.0", text(page, R.id.tvReleaseVersion));
        assertEquals("V1.0.0.0", text(page, R.id.tvFirmWareVersion)); // as the instrument reported it at login
        // The serial number is shown after six spaces and "SN:".
        assertEquals("      SN:FIA2024001", text(page, R.id.tvSN));
        // The device ID follows the device_id label text with no separator.
        assertEquals(main.getString(R.string.device_id) + "DEV-0042", text(page, R.id.tvDeviceID));
    }
}
