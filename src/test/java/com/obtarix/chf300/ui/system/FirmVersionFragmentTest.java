package com.obtarix.chf300.ui.system;

import static com.obtarix.chf300.ui.system.SystemActivityTest.dialogText;
import static com.obtarix.chf300.ui.system.SystemActivityTest.sure;
import static com.obtarix.chf300.ui.system.SystemActivityTest.tap;
import static com.obtarix.chf300.ui.system.SystemActivityTest.tile;
import static com.obtarix.chf300.ui.system.SystemActivityTest.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dalvevel.fluorescence.util.CRC16;
import com.obtarix.chf300.R;
import com.obtarix.chf300.UsbDrive;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import standin.Chf300Runner;
import standin.StartChf300;
import standin.device.InstrumentStandIn;

/** The firmware tile: the board's version, and a firmware file on the USB drive sent to the board. */
@RunWith(Chf300Runner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class FirmVersionFragmentTest {
    @Rule
    public UsbDrive tmp = new UsbDrive();

    /**
     * The board's firmware as it was before the test, put back in end.
     */
    private Object firmware;

    @Before
    public void plugUsb() throws Exception {
        // Read before any upload can change it.
        firmware = firmware().get(InstrumentStandIn.CHF300);
    }

    /** The board stand-in lives as long as the JVM: its firmware goes back as it was for the tests after. */
    private static Field firmware() throws Exception {
        // The field is private to InstrumentStandIn, so it is looked up by name.
        Field field = InstrumentStandIn.class.getDeclaredField("firmware");
        // Without this, get and set on the private field would throw IllegalAccessException.
        field.setAccessible(true);
        return field;
    }

    @After
    public void end() throws Exception {
        firmware().set(InstrumentStandIn.CHF300, firmware);
        StartChf300.endProcess();
    }

    /** A firmware file: the magic as four big-endian ints, length, version, data, CRC16 high byte first. */
    private static byte[] file(int version, byte[] data, int crc) {
        // The header is 24 bytes: four magic ints, the length and the version, 4 bytes each. The
        // data and 2 CRC bytes follow, so 1000 data bytes make a 1026-byte file.
        ByteBuffer b = ByteBuffer.allocate(24 + data.length + 2);
        // putInt widens each char to an int, so each letter takes 4 bytes with its code in the
        // last one.
        for (char c : "CHYL".toCharArray()) b.putInt(c);
        // Each (byte) cast keeps the low 8 bits, so the CRC goes out as its high byte and then its
        // low byte.
        b.putInt(data.length).putInt(version).put(data).put((byte) (crc >> 8)).put((byte) crc);
        return b.array();
    }

    private static byte[] data(int length) {
        byte[] data = new byte[length];
        // i * 7 wraps modulo 256 in the cast, so the bytes vary and are not all zero; for example,
        // i = 40 gives 280, which is stored as 24.
        for (int i = 0; i < length; i++) data[i] = (byte) (i * 7);
        return data;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theFileOnTheUsbDriveGoesToTheBoardWhoseVersionReadsBack() throws Exception {
        byte[] data = data(1000);
        Files.write(new File(tmp.usb, "CHF300_mcu.bin").toPath(), file(0x01020304, data, CRC16.GetCRC16(data)));
        SystemActivity system = SystemActivityTest.open("admin", "123456");
        View screen = tile(system, 1, FirmVersionFragment.class).requireView();
        assertEquals(system.getString(R.string.ui_firm_version) + "V1.0.0.0", text(screen, R.id.tvFVersion));
        int from = InstrumentStandIn.CHF300.requests().size();
        tap(screen.findViewById(R.id.btnSure));
        // The confirm dialog shows the file's version before anything is sent.
        assertEquals(system.getString(R.string.updateMCUOr) + "\n" + system.getString(R.string.version_number) + "V1.2.3.4", dialogText());
        sure();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage);
        // Waits on the dialog's message, which turns to upgradeSuccess once the upload ends.
        until(() -> message.getText().toString().equals(system.getString(R.string.upgradeSuccess)));
        assertEquals(system.getString(R.string.upgradeSuccess), message.getText().toString());
        // 1000 bytes in the board's 128-byte packages: 8 chunks, then the end
        assertEquals(8, InstrumentStandIn.CHF300.requests().stream().skip(from).filter(f -> f[8] == 2 && f[9] == 2).count());
        // The message's root view is the dialog's own, so this taps the dialog's sure button, not
        // the tile's.
        tap(message.getRootView().findViewById(R.id.btnSure));
        // Closing the tile and opening it again makes it read the version from the board anew.
        tap(screen.findViewById(R.id.ivClose));

        screen = tile(system, 1, FirmVersionFragment.class).requireView();
        assertEquals(system.getString(R.string.ui_firm_version) + "V1.2.3.4", text(screen, R.id.tvFVersion));
    }

    @Test
    public void noFileOrABadCrcSendsNothing() throws Exception {
        SystemActivity system = SystemActivityTest.open("admin", "123456");
        View screen = tile(system, 1, FirmVersionFragment.class).requireView();
        int from = InstrumentStandIn.CHF300.requests().size();
        tap(screen.findViewById(R.id.btnSure));
        // With no file on the drive, the tile asks for one with selectmcu.
        assertEquals(system.getString(R.string.selectmcu), dialogText());
        sure();
        byte[] data = data(300);
        // XOR with 1 flips the lowest bit, so the stored CRC can never match the data.
        Files.write(new File(tmp.usb, "CHF300_mcu.bin").toPath(), file(0x01020304, data, CRC16.GetCRC16(data) ^ 1));
        tap(screen.findViewById(R.id.btnSure));
        assertEquals("CRC16 Error!", dialogText());
        // Neither the missing file nor the bad CRC sends any frame with 2 at byte 8.
        assertEquals(0, InstrumentStandIn.CHF300.requests().stream().skip(from).filter(f -> f[8] == 2).count());
    }
}
