/*
 * Tests the software tile (index 0) with an apk on the UsbDrive and with a CloudServer that
 * publishes one apk. installed settles the program up to a given number of times and returns the
 * first ACTION_VIEW intent started, which is the handoff to the installer. The tests check that
 * intent's type and file URI and the downloaded bytes. They also check the dialog or toast shown
 * when there is no apk or no newer version.
 */
package com.obtarix.chf300.ui.system;

import static com.obtarix.chf300.ui.system.SystemActivityTest.dialogText;
import static com.obtarix.chf300.ui.system.SystemActivityTest.sure;
import static com.obtarix.chf300.ui.system.SystemActivityTest.tap;
import static com.obtarix.chf300.ui.system.SystemActivityTest.tile;
import static com.obtarix.chf300.ui.system.SystemActivityTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obtarix.chf300.R;
import com.obtarix.chf300.UsbDrive;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.Chf300Runner;
import standin.StartChf300;
import standin.StartProgram;
import standin.cloud.CloudServer;

/** The software tile: an apk on the USB drive, or the cloud's newest version, handed to the installer. */
@RunWith(Chf300Runner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SoftwareFragmentTest {
    @Rule
    public UsbDrive tmp = new UsbDrive();

    @After
    public void end() throws Exception {
        StartChf300.endProcess();
    }

    /** The intent that the program handed to the installer (null: none, within the times the time passes). */
    private static Intent installed(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            // Each pass first lets time run, then drains every activity started so far.
            StartProgram.settle();
            // getNextStartedActivity removes each intent it returns, so intents that are not
            // ACTION_VIEW are passed over for good.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) return next;
            }
        }
        // Returns null when times passes go by with no ACTION_VIEW started.
        return null;
    }

    @Test
    public void theApkOnTheUsbDriveIsHandedToTheInstaller() throws Exception {
        // The content is never checked; only the file's name and location reach the intent.
        Files.write(new File(tmp.usb, "CHF300_V1.0.3.apk").toPath(), new byte[]{1, 2, 3});
        SystemActivity system = SystemActivityTest.open("admin", "123456");
        View screen = tile(system, 0, SoftwareFragment.class).requireView();
        tap(screen.findViewById(R.id.btnSure));
        assertEquals(system.getString(R.string.updateSystemOr), dialogText());
        sure();
        Intent install = installed(20);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data is a file URI built from the drive's path and the apk's name.
        assertEquals("file://" + tmp.usb.getPath() + "/CHF300_V1.0.3.apk", install.getDataString());
    }

    @Test
    public void theCloudsNewerVersionIsDownloadedForTheInstaller() throws Exception {
        byte[] apk = "the apk of V1.0.3".getBytes();
        File download = new File("/sdcard/Download/CHF300_V1.0.3.apk");
        // Deleted first, so the bytes read at the end come from this download and not from an
        // earlier run.
        download.delete();
        // try-with-resources closes the server even when an assertion fails.
        try (CloudServer cloud = CloudServer.start()) {
            // Publishes version 7, named V1.0.3, for CHF300; the last test publishes version 6,
            // which the app does not take as newer.
            cloud.publishApk("CHF300", 7, "V1.0.3", download.getName(), apk);
            SystemActivity system = SystemActivityTest.open("admin", "123456");
            View screen = tile(system, 0, SoftwareFragment.class).requireView();
            // rbNet switches the tile's source from the USB drive to the cloud.
            tap(screen.findViewById(R.id.rbNet));
            tap(screen.findViewById(R.id.btnSure));
            until(() -> system.getString(R.string.SureToDownLoad).equals(dialogText()));
            assertEquals(system.getString(R.string.SureToDownLoad), dialogText());
            sure();
            Intent install = installed(20);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("file://" + download.getPath(), install.getDataString());
            // The file in Download holds exactly the published bytes.
            assertArrayEquals(apk, Files.readAllBytes(download.toPath()));
        }
    }

    @Test
    public void noApkOnTheUsbDriveAndNoNewerVersionInTheCloudAreTold() throws Exception {
        // A file that is not an apk leaves nothing on the drive to install.
        Files.write(new File(tmp.usb, "notes.txt").toPath(), new byte[]{1});
        try (CloudServer cloud = CloudServer.start()) {
            // With only version 6 published, the tile finds no newer version and shows the
            // update_msg toast below.
            cloud.publishApk("CHF300", 6, "V1.0.2", "CHF300_V1.0.2.apk", new byte[]{1});
            SystemActivity system = SystemActivityTest.open("admin", "123456");
            View screen = tile(system, 0, SoftwareFragment.class).requireView();
            tap(screen.findViewById(R.id.btnSure));
            assertEquals(system.getString(R.string.selectApk), dialogText());
            sure();
            tap(screen.findViewById(R.id.rbNet));
            tap(screen.findViewById(R.id.btnSure));
            until(() -> system.getString(R.string.update_msg).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(system.getString(R.string.update_msg), ShadowToast.getTextOfLatestToast());
            // A single pass is enough to show that no install was started.
            assertNull(installed(1));
        }
    }
}
