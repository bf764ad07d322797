/*
 * Checks PC mode. The super user opens the system screen, goes to the advanced page at tile 6 and
 * presses the switch to PC. The test builds TCPActivity from the intent that press started and
 * connects a socket to the port the screen shows. A request frame written by this client must
 * reach the board unchanged, and the board's acknowledgement and version frame must come back on
 * the socket. The stop button then finishes the activity.
 */
package com.obtarix.chf300;

import static com.obtarix.chf300.ui.system.SystemActivityTest.tap;
import static com.obtarix.chf300.ui.system.SystemActivityTest.tile;
import static com.obtarix.chf300.ui.system.SystemActivityTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalvevel.fluorescence.util.CRC16;
import com.obtarix.chf300.ui.system.SystemActivity;
import com.obtarix.chf300.ui.system.SystemActivityTest;
import com.obtarix.chf300.ui.system.SystemAdvancedFragment2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.util.Arrays;

import standin.Chf300Runner;
import standin.StartChf300;
import standin.StartProgram;
import standin.device.InstrumentStandIn;

/** PC mode from the super user's advanced tile: a PC on the screen's port talks to the board through the program. */
@RunWith(Chf300Runner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class TCPActivityTest {

    @After
    public void end() throws Exception {
        StartChf300.endProcess();
    }

    /** A request frame as a PC sends it: 55 AA, length, type 01, package number, units, group, command, CRC. */
    private static byte[] request(int group, int command) {
        // Bytes 2 and 3 hold a length of 8, counted from the type byte to the end. Bytes 5 to 7
        // are fixed, and the group and command follow at 8 and 9.
        byte[] f = {0x55, (byte) 0xAA, 0, 8, 0x01, 0x70, 0x11, 0x21, (byte) group, (byte) command, 0, 0};
        // The CRC covers the type byte through the command and is stored high byte first at 10 and
        // 11.
        int crc = CRC16.GetCRC16(Arrays.copyOfRange(f, 4, 10));
        f[10] = (byte) (crc >> 8);
        f[11] = (byte) crc;
        return f;
    }

    @Test
    public void aPcThatConnectsTalksToTheBoard() throws Exception {
        SystemActivity system = SystemActivityTest.open("super", "2019");
        tap(tile(system, 6, SystemAdvancedFragment2.class).requireView().findViewById(R.id.btnSwitchPC));
        // Started intents without a component are skipped until the one naming an activity is
        // found.
        Intent intent = shadowOf(system).getNextStartedActivity();
        while (intent.getComponent() == null) intent = shadowOf(system).getNextStartedActivity();
        ActivityController<TCPActivity> controller = Robolectric.buildActivity(TCPActivity.class, intent).setup();
        TCPActivity pc = controller.get();
        // The address line ends in the same port that connect() uses.
        assertTrue(((TextView) pc.findViewById(R.id.tvIpAddress)).getText().toString().endsWith("55555"));

        try (Socket client = connect()) {
            // Waits for the success toast that the screen shows once the client is connected.
            until(() -> pc.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(pc.getString(R.string.success), ShadowToast.getTextOfLatestToast());
            // The board's request log is shared, so the new request is found by its index after
            // this count.
            int from = InstrumentStandIn.CHF300.requests().size();
            client.getOutputStream().write(request(0x00, 0x00));
            // the board's acknowledgement (13 bytes), then its version: hardware 1.0, firmware 1.0.0.0
            byte[] answer = read(client.getInputStream(), 13 + 18);
            // The board received exactly the PC's bytes, so the program passed the frame on
            // unchanged.
            assertArrayEquals(request(0x00, 0x00), InstrumentStandIn.CHF300.requests().get(from));
            assertEquals(13 + 18, answer.length);
            // Byte 4 is the frame type: 02 for the acknowledgement, and 04 for the data frame that
            // starts 13 bytes later.
            assertEquals(0x02, answer[4]);
            assertEquals(0x04, answer[13 + 4]);
            // Bytes 10 to 15 of the data frame carry the hardware and firmware version numbers.
            assertArrayEquals(new byte[]{1, 0, 1, 0, 0, 0}, Arrays.copyOfRange(answer, 13 + 10, 13 + 16));
        }
        tap(pc.findViewById(R.id.btnStopTCP));
        assertTrue(pc.isFinishing());
        // Completes the lifecycle after stopping, so the server is shut down before the next test.
        controller.pause().stop().destroy();
    }

    private static Socket connect() throws Exception {
        // The server may not be listening yet, so a refused connection is retried with the program
        // settled in between; the 21st failure is thrown.
        for (int i = 0; ; i++) {
            try {
                return new Socket("127.0.0.1", 55555);
            } catch (ConnectException e) {
                if (i == 20) throw e;
                StartProgram.settle();
            }
        }
    }

    /** Reads the bytes the program sends, as they come, while the main looper runs (10 s at most). */
    private static byte[] read(InputStream in, int length) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Stops early once enough bytes have arrived. It can return fewer than asked for, which
        // the length assertion then reports.
        for (int i = 0; i < 20 && out.size() < length; i++) {
            StartProgram.settle();
            while (in.available() > 0) out.write(in.read());
        }
        return out.toByteArray();
    }
}
