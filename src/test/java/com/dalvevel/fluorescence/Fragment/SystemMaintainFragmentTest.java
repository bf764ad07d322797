/*
 * Checks the maintenance page, logged in as admin. It covers firmware upgrades from a USB file,
 * with their checks; software from USB or the cloud handed to the installer; and the
 * password-guarded anti-cross-goods switch. plugUsb points USB_PATHS at a fresh usbhost1 folder
 * and saves the instrument's firmware field. end restores both, and the guest type if a test
 * changed it. Firmware files are built by firmware and data, and requests filters the frames
 * InstrumentStandIn recorded from a given index on, so traffic from the login is left out.
 */
package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.util.CRC16;
import com.dalvevel.fluorescence.util.GetDataUtil;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.PublicFuction;
import com.dalvevel.fluorescence.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import standin.StartProgram;
import standin.cloud.CloudServer;
import standin.device.InstrumentStandIn;

/** The maintenance screen: software and firmware upgrades from USB and the cloud, the anti-cross-goods switch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SystemMaintainFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * InstrumentStandIn's firmware before the test, put back by end since the upgrade test
     * replaces it.
     */
    private Object firmware;
    private String[] usbPaths;
    /**
     * Stays null unless maintainOfGuestType1 changes the guest type, so end restores it only then.
     */
    private Integer guestType;
    private File usb;

    @Before
    public void plugUsb() throws Exception {
        usbPaths = PublicFuction.USB_PATHS;
        usb = tmp.newFolder("usbhost1");
        PublicFuction.USB_PATHS = new String[]{usb.getPath()};
        // Read before any test runs an upgrade.
        firmware = firmware().get(InstrumentStandIn.INSTANCE);
    }

    /** The device stand-in lives as long as the JVM: its firmware goes back as it was for the tests after. */
    private static Field firmware() throws Exception {
        // The field is private, so it is opened by reflection for both reading and restoring.
        Field field = InstrumentStandIn.class.getDeclaredField("firmware");
        field.setAccessible(true);
        return field;
    }

    @After
    public void end() throws Exception {
        PublicFuction.USB_PATHS = usbPaths;
        firmware().set(InstrumentStandIn.INSTANCE, firmware);
        if (guestType != null) Global.getInstance().setGuestType(guestType);
        StartProgram.endProcess();
    }

    /** A firmware file: the magic as four big-endian ints, length, version, data, CRC16 high byte first. */
    static byte[] firmware(String magic, int version, byte[] data, int crc) {
        // 24 header bytes (four magic ints, 16 bytes, plus the length and version ints) plus data
        // plus two CRC bytes: 1000 data bytes make 1026.
        ByteBuffer b = ByteBuffer.allocate(24 + data.length + 2);
        // Each character is written as a whole four-byte int, so a four-letter magic takes 16
        // bytes.
        for (char c : magic.toCharArray()) b.putInt(c);
        // The byte casts keep the low 8 bits: crc >> 8 gives the high byte, and the plain cast
        // gives the low one.
        b.putInt(data.length).putInt(version).put(data).put((byte) (crc >> 8)).put((byte) crc);
        return b.array();
    }

    static byte[] data(int length) {
        byte[] data = new byte[length];
        // i * 7 wraps when cast to a byte: for i = 37, 259 becomes 3. The bytes vary, so the CRC
        // depends on the content.
        for (int i = 0; i < length; i++) data[i] = (byte) (i * 7);
        return data;
    }

    private SystemMaintainFragment maintain() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        return SystemFragmentTest.open(main, R.id.rbMaintainSystem, SystemMaintainFragment.class);
    }

    private static void click(SystemMaintainFragment maintain, int button) throws Exception {
        maintain.requireView().findViewById(button).performClick();
        // Settles once after the click so the dialog it opens is shown.
        StartProgram.settle();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString();
    }

    private static void sure() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        StartProgram.settle();
    }

    /**
     * Skips frames before index from, so only frames sent after that point are counted.
     */
    private static List<byte[]> requests(int group, int cmd, int from) {
        List<byte[]> found = new ArrayList<>();
        List<byte[]> all = InstrumentStandIn.INSTANCE.requests();
        for (byte[] f : all.subList(from, all.size())) {
            if (f[8] == group && f[9] == cmd) found.add(f);
        }
        return found;
    }

    @Test
    public void firmwareFromUsbGoesToTheInstrumentChunkByChunk() throws Exception {
        byte[] data = data(1000);
        // The right magic and a matching CRC over the same data; version 0x01020304 is expected to
        // show as V1.2.3.4.
        Files.write(new File(usb, "Easy11_mcu.bin").toPath(), firmware("CHYL", 0x01020304, data, CRC16.GetCRC16(data)));
        SystemMaintainFragment maintain = maintain();
        int from = InstrumentStandIn.INSTANCE.requests().size();
        click(maintain, R.id.btnFirmUpdate);
        assertTrue(dialogText().endsWith("V1.2.3.4"));
        sure();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
        String success = maintain.getString(R.string.upgradeSuccess);
        // Up to ten settles while the chunks are sent, stopping once the success message shows.
        for (int i = 0; i < 10 && !message.getText().toString().equals(success); i++) StartProgram.settle();
        assertEquals(success, message.getText().toString());
        // 1000 bytes in the instrument's 128-byte packages: chunks 0 to 7 in order, then the end
        List<Integer> chunks = new ArrayList<>();
        // The chunk index is bytes 10 and 11 of each frame, big-endian.
        for (byte[] f : requests(2, 2, from)) chunks.add((f[10] & 0xFF) << 8 | (f[11] & 0xFF));
        // distinct keeps each index once, in first-seen order, so repeats are allowed but order is
        // checked: 1000 / 128 rounds up to 8 chunks, 0 to 7.
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7), chunks.stream().distinct().collect(Collectors.toList()));
        // Exactly one end frame after the chunks.
        assertEquals(1, requests(2, 3, from).size());
        // at the next start the program reads the instrument's new firmware version
        StartProgram.logIn("admin", "123456");
        assertEquals("V1.2.3.4", GetDataUtil.getFirmVersion());
    }

    @Test
    public void softwareFromUsbIsHandedToTheInstaller() throws Exception {
        // Only the file's name matters here; its three bytes are never checked.
        Files.write(new File(usb, "Easy11_V2.0.0.1.apk").toPath(), new byte[]{1, 2, 3});
        SystemMaintainFragment maintain = maintain();
        click(maintain, R.id.btnSoftUpdate);
        assertEquals(maintain.getString(R.string.updateSystemOr), dialogText());
        sure();
        // The install intent is the next activity start the page's activity recorded.
        Intent install = shadowOf(maintain.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A file URI pointing into the USB folder.
        assertEquals("file://" + usb.getPath() + "/Easy11_V2.0.0.1.apk", install.getDataString());
    }

    @Test
    public void newerSoftwareInTheCloudIsDownloadedForTheInstaller() throws Exception {
        byte[] apk = "the apk of V2.0.0.1.0".getBytes();
        File download = new File("/sdcard/apk/Easy11_V2.0.0.1.0.apk");
        // Removed first, so a file left behind earlier cannot pass the byte check.
        download.delete();
        // try-with-resources stops the cloud server even when an assertion fails.
        try (CloudServer cloud = CloudServer.start()) {
            cloud.publishVersion("0", "V2.0.0.1.0", download.getName(), apk);
            SystemMaintainFragment maintain = maintain();
            click(maintain, R.id.btnNetUpdate);
            // The version check goes over the network, so the dialog is polled for up to 20
            // settles.
            for (int i = 0; i < 20 && !dialogText().endsWith("V2.0.0.1.0"); i++) StartProgram.settle();
            assertEquals(maintain.getString(R.string.SureToDownLoad) + "\n" + maintain.getString(R.string.version_number)
                    + "V2.0.0.1.0", dialogText());
            sure();
            Intent install = null;
            // The install is started after the download finishes, from the application, so its
            // intent is polled there.
            for (int i = 0; i < 20 && install == null; i++) {
                StartProgram.settle();
                install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("file://" + download.getPath(), install.getDataString());
            // The downloaded file must hold exactly the published bytes.
            assertArrayEquals(apk, Files.readAllBytes(download.toPath()));
        }
    }

    /** The switch shows in builds whose guest type the anti-cross-goods gate of a test applies to (not 3 to 6). */
    private SystemMaintainFragment maintainOfGuestType1() throws Exception {
        // Saved so end can restore it.
        guestType = Global.getInstance().getGuestType();
        Global.getInstance().setGuestType(1);
        SystemMaintainFragment maintain = maintain();
        // The switch's button is btnSure on the page itself, not in a dialog.
        assertEquals(View.VISIBLE, maintain.requireView().findViewById(R.id.btnSure).getVisibility());
        return maintain;
    }

    /**
     * Fills the latest dialog's password and confirms it; returns that dialog so the caller can
     * check whether it is still showing.
     */
    private static Dialog password(String password) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPassword)).setText(password);
        sure();
        return dialog;
    }

    @Test
    public void antiCrossGoodsSwitchIsSetBehindItsPassword() throws Exception {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        SystemMaintainFragment maintain = maintainOfGuestType1();
        click(maintain, R.id.btnSure);
        password("china");
        Dialog goods = ShadowDialog.getLatestDialog();
        // The code field opens with 35, the value also passed as the default when reading the
        // stored code.
        assertEquals("35", ((EditText) goods.findViewById(R.id.etCode)).getText().toString());
        goods.findViewById(R.id.rbOn).performClick();
        ((EditText) goods.findViewById(R.id.etCode)).setText("66");
        sure();
        assertEquals(maintain.getString(R.string.addSuccess), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBooleanData("SP_YR_PREVENT_GOODS", false));
        // 66 was stored; the default of 35 would only come back if nothing had been saved.
        assertEquals(66, prefs.getIntData("SP_YR_PREVENT_GOODS_VALUE", 35));
    }

    @Test
    public void firmwareWithABadMagicOrCrcAndAWrongPasswordAreRefused() throws Exception {
        byte[] data = data(300);
        File bin = new File(usb, "CHF200_mcu.bin");
        SystemMaintainFragment maintain = maintainOfGuestType1();
        int from = InstrumentStandIn.INSTANCE.requests().size();
        // "DCSW" is the cloud's magic only
        Files.write(bin.toPath(), firmware("DCSW", 0x01020304, data, CRC16.GetCRC16(data)));
        click(maintain, R.id.btnFirmUpdate);
        // The wrong magic is rejected before any CRC check.
        assertEquals(maintain.getString(R.string.Illegalfile), dialogText());
        // Dismissed so dialogText reads the next file's dialog, not this one.
        ShadowDialog.getLatestDialog().dismiss();
        // XOR with 1 flips the lowest CRC bit, so the magic passes and only the CRC check fails.
        Files.write(bin.toPath(), firmware("CHYL", 0x01020304, data, CRC16.GetCRC16(data) ^ 1));
        click(maintain, R.id.btnFirmUpdate);
        assertEquals("CRC16 Error!", dialogText());
        // Neither refused file sent a group 2, command 0 frame.
        assertEquals(0, requests(2, 0, from).size());

        click(maintain, R.id.btnSure);
        // The wrong password differs from the accepted one only in letter case.
        Dialog dialog = password("China");
        assertEquals(maintain.getString(R.string.wrongpassword), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // No new dialog opened after the wrong password; the password dialog is still the latest.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}
