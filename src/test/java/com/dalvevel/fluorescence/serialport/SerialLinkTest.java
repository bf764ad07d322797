/*
 * Drives the serial protocol end to end. Protocol calls send requests on the instrument link, and
 * the replies come back through the reader threads to DoSerialData. DoSerialData parses the frames
 * and posts data messages to a handler on the main looper, where the test collects them. Other
 * tests feed hand-built hex frames straight to DoSerialData to check CRC checking and header
 * search, or queue a result on PrinterThread and search the printer's output. The handler must be
 * registered before each test. Afterwards the timers are stopped and the port is closed before the
 * next test opens them again.
 */
package com.dalvevel.fluorescence.serialport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.PrinterThread;
import com.dalvevel.fluorescence.Thread.SendTimer;
import com.dalvevel.fluorescence.Thread.TempTimer;
import com.dalvevel.fluorescence.bean.Version;
import com.dalvevel.fluorescence.database.TestResult;
import com.dalvevel.fluorescence.util.CRC16;
import com.dalvevel.fluorescence.util.LogcatFileManager;
import com.dalvevel.fluorescence.util.PublicFuction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.device.InstrumentStandIn;
import standin.device.PrinterStandIn;

/**
 * The instrument and printer links as MyApplication opens them, with a screen handler registered
 * as LoginActivity registers its own.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialLinkTest {

    /**
     * Filled only on the main looper, so it holds new messages only after that looper has been
     * idled.
     */
    private final List<Message> received = new ArrayList<>();

    /**
     * Bound to the main looper, this handler runs only when a test idles that looper; nothing
     * arrives on its own.
     */
    private final Handler screen = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 261) {
                // A message with what 261 carries text that is passed back into DoSerialData for
                // parsing, rather than being collected.
                DoSerialData.getInstance(this).receiveData(msg.obj.toString());
            } else {
                // A copy is stored because Android recycles the original message once
                // handleMessage returns.
                received.add(Message.obtain(msg));
            }
        }
    };

    @Before
    public void registerScreen() {
        // CommActivity and DoSerialData are both given the same handler before any request is
        // sent, so replies reach this test's list.
        CommActivity.initAVGHandler(screen);
        DoSerialData.getInstance(screen);
    }

    @After
    public void closeLink() {
        // The resend and temperature timers are stopped before the port closes, and the barcode
        // and curve properties are cleared so a later test does not inherit them.
        SendTimer.getInstance().setSendTimeOutCancel();
        TempTimer.getInstance().stopTempTimer();
        CommActivity.Close();
        LogcatFileManager.getInstance().stop();
        System.clearProperty("device.barcode");
        System.clearProperty("device.curve");
    }

    @Test
    public void theVersionComesBackToTheScreen() throws Exception {
        Protocol.getVersion();
        // The version reply arrives as group 0, command 0, with a Version object as its payload.
        Version version = (Version) await(0x00, 0x00).obj;
        assertEquals("V1.0", version.getHardVersion());
        assertEquals("V1.0.0.0", version.getFirmVersion());
    }

    @Test
    public void theBarcodeAndCurveOfTheCartridgeComeBack() throws Exception {
        int[] curve = new int[300]; // more than one read of the port
        for (int i = 0; i < curve.length; i++) {
            // The values cycle every 50 samples, from 100 up to 49100.
            curve[i] = 100 + (i % 50) * 1000;
        }
        File file = File.createTempFile("curve", ".txt");
        file.deleteOnExit();
        // Arrays.toString gives "[100, 1100, ...]"; removing the brackets leaves the
        // comma-separated list written to the file.
        Files.write(file.toPath(), Arrays.toString(curve).replaceAll("[\\[\\]]", "").getBytes());
        System.setProperty("device.barcode", "AB12345678");
        System.setProperty("device.curve", file.getPath());

        Protocol.getReagentInfo();
        // The barcode comes back as a String under group 0x11, command 0x02, and the curve as an
        // int[] under command 0x03.
        assertEquals("AB12345678", await(0x11, 0x02).obj);
        Protocol.getLightData();
        assertArrayEquals(curve, (int[]) await(0x11, 0x03).obj);
    }

    @Test
    public void aResultIsPrinted() throws Exception {
        PrinterStandIn.INSTANCE.clear();
        TestResult result = new TestResult();
        result.setSerialNumber("20240101001");
        result.setItem("CRP");
        result.setResult("12.3");
        result.setUnit("mg/L");
        Context context = RuntimeEnvironment.getApplication();
        // addPrinter only queues the result, and the printer thread prints it later. The test
        // therefore polls for the declaration text, the last thing expected, for up to 3 s.
        PrinterThread.getPrinterThread(context).addPrinter(result);

        byte[] last = PublicFuction.StrToByteS(context.getString(R.string.TestDeclaration));
        long end = System.currentTimeMillis() + 3000;
        while (indexOf(PrinterStandIn.INSTANCE.printed(), last) < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(indexOf(PrinterStandIn.INSTANCE.printed(), PublicFuction.StrToByteS("CRP")) >= 0);
        assertTrue(indexOf(PrinterStandIn.INSTANCE.printed(), PublicFuction.StrToByteS("12.3 mg/L")) >= 0);
    }

    @Test
    public void anAckStopsTheResend() throws Exception {
        // The request log is shared by every test, so the count is taken relative to what is
        // already in it.
        int before = InstrumentStandIn.INSTANCE.requests().size();
        Protocol.getVersion();
        await(0x00, 0x00);
        Thread.sleep(1300); // past the first resend, 1 s after the send
        // Only the one original request was logged, which shows that the acknowledgement cancelled
        // the resend.
        assertEquals(before + 1, InstrumentStandIn.INSTANCE.requests().size());
    }

    @Test
    public void aFrameWithABadCrcIsDropped() {
        byte[] bad = frame(0x11, 0x02, "XY".getBytes());
        // Flipping the lowest bit of the last CRC byte corrupts the checksum and nothing else.
        bad[bad.length - 1] ^= 1;
        DoSerialData.getInstance(screen).receiveData(hex(bad));
        // The good frame sent right after the bad one must still be parsed, so dropping a bad
        // frame must not leave the parser stuck.
        DoSerialData.getInstance(screen).receiveData(hex(frame(0x11, 0x02, "AB".getBytes())));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals("AB", received.get(0).obj);
    }

    @Test
    public void bytesBeforeTheHeaderAreSkipped() {
        // The junk ends in a lone 0x55, the first header byte, just before the real 55 AA header;
        // the parser must still find the real header.
        DoSerialData.getInstance(screen).receiveData("00FF55" + hex(frame(0x11, 0x00, new byte[] {1})));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        // A one-byte payload for group 0x11, command 0x00 is delivered as a byte.
        assertEquals((byte) 1, received.get(0).obj);
    }

    /** The data message (161) of that group and command, once the reader threads have passed it on. */
    private Message await(int group, int cmd) throws InterruptedException {
        // Polls every 10 ms for up to 3 s, idling the main looper each time so that messages
        // posted by the reader threads reach received.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            for (Message m : received) {
                if (m.what == DoSerialData.MSG_DATA_PACKAGE && m.arg1 == group && m.arg2 == cmd) {
                    return m;
                }
            }
        }
        // Reached only on timeout: asserting null fails, with a message naming the group and
        // command that never arrived.
        assertNotNull("no data " + group + "/" + cmd, null);
        return null;
    }

    /** A data frame (type 04) of the instrument. */
    private static byte[] frame(int group, int cmd, byte[] payload) {
        // The frame is 12 bytes plus the payload: two header bytes, two length bytes, the type,
        // three bytes left at zero, group, command, payload and a two-byte CRC. With payload "AB"
        // it is 14 bytes.
        byte[] f = new byte[12 + payload.length];
        f[0] = 0x55;
        f[1] = (byte) 0xAA;
        // The length counts from the type byte to the end, which is the total less 4; for the
        // 14-byte frame that is 10.
        f[3] = (byte) (f.length - 4);
        f[4] = 0x04;
        f[8] = (byte) group;
        f[9] = (byte) cmd;
        System.arraycopy(payload, 0, f, 10, payload.length);
        // The CRC covers the type byte through the last payload byte and is stored high byte
        // first.
        int crc = CRC16.GetCRC16(Arrays.copyOfRange(f, 4, f.length - 2));
        f[f.length - 2] = (byte) (crc >> 8);
        f[f.length - 1] = (byte) crc;
        return f;
    }

    private static String hex(byte[] b) {
        // receiveData takes hex text, so each frame is converted before it is passed in.
        return PublicFuction.byteToHexString(b, b.length);
    }

    private static int indexOf(byte[] in, byte[] part) {
        // Each window of the output is compared in turn; if the part is longer than the output,
        // the loop never runs and -1 is returned.
        for (int i = 0; i + part.length <= in.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(in, i, i + part.length), part)) {
                return i;
            }
        }
        return -1;
    }
}
