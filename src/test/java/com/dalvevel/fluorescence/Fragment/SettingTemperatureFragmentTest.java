/*
 * Sets the incubation temperature and heater switch on the temperature screen. It checks the
 * request frames the program sends to InstrumentStandIn, the config read back into Global and the
 * values the screen shows when it reloads. lastRequest finds the newest recorded frame by its
 * group and command bytes. The second test compares that frame by identity to prove that rejected
 * input sent no new set-temperature frame. end() resets the instrument's config before ending the
 * program.
 */
package com.dalvevel.fluorescence.Fragment;

import static com.dalvevel.fluorescence.Fragment.SettingTimeFragmentTest.dialogText;
import static com.dalvevel.fluorescence.Fragment.SettingTimeFragmentTest.open;
import static com.dalvevel.fluorescence.Fragment.SettingTimeFragmentTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.serialport.Protocol;
import com.dalvevel.fluorescence.util.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StartProgram;
import standin.device.InstrumentStandIn;

/** The incubation temperature setting, from the start: the heater's target and switch reach the instrument. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SettingTemperatureFragmentTest {

    @After
    public void end() throws Exception {
        Protocol.resetSystemConfig(); // the stand-in keeps its config for the next test
        // Lets the reset be processed before the program is ended.
        StartProgram.settle();
        StartProgram.endProcess();
    }

    /** The last request of the group and command the program sent to the instrument, or null. */
    private static byte[] lastRequest(int group, int command) {
        // Frames are kept in send order, so the search runs from the last one back; byte 8 is the
        // group and byte 9 the command.
        List<byte[]> requests = InstrumentStandIn.INSTANCE.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            byte[] f = requests.get(i);
            // The first match from the end is the newest, and the stored array object itself is
            // returned, which assertSame relies on.
            if (f[8] == group && f[9] == command) return f;
        }
        return null;
    }

    @Test
    public void targetAndSwitchReachTheInstrumentAndItsConfigShows() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        View screen = open(main, R.id.rbTemperatureSetting, SettingTemperatureFragment.class).requireView();
        // The screen opens showing 37.0 before anything is set.
        assertEquals("37.0", ((TextView) screen.findViewById(R.id.etTemperature)).getText().toString());

        type(screen, R.id.etTemperature, "36.5");
        screen.findViewById(R.id.btnSure).performClick();
        StartProgram.settle();
        byte[] setHead = lastRequest(0x12, 0x06);
        // The target is sent in tenths as a big-endian 16-bit value in bytes 10 and 11: 36.5 gives
        // 365, sent as 0x01 then 0x6D, and (1 << 8) | 109 is 365; the & 0xFF stops a signed byte
        // from turning negative.
        assertEquals(365, (setHead[10] & 0xFF) << 8 | (setHead[11] & 0xFF));
        assertEquals(main.getString(R.string.editSuccess), dialogText());
        assertEquals(365, Global.getInstance().getConfig().getTemp()); // read back from the instrument

        // Turning the heater off sends group 0x12, command 0x05 with 0 in byte 10, and the
        // config's switch reads 0 afterwards.
        screen.findViewById(R.id.rbOff).performClick();
        StartProgram.settle();
        assertEquals(0, lastRequest(0x12, 0x05)[10]);
        assertEquals(0, Global.getInstance().getConfig().getTempSwitch());

        // shown again, the screen reloads what the instrument reported
        type(screen, R.id.etTemperature, "");
        ((RadioButton) main.findViewById(R.id.rbTimeSetting)).setChecked(true);
        StartProgram.settle();
        ((RadioButton) main.findViewById(R.id.rbTemperatureSetting)).setChecked(true);
        StartProgram.settle();
        // The field was emptied before switching to the time tab and back, so the 36.5 here and
        // the checked Off button come from the reload.
        assertEquals("36.5", ((TextView) screen.findViewById(R.id.etTemperature)).getText().toString());
        assertTrue(((RadioButton) screen.findViewById(R.id.rbOff)).isChecked());
    }

    @Test
    public void aTargetOutside25To40OrNotANumberIsNotSent() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        View screen = open(main, R.id.rbTemperatureSetting, SettingTemperatureFragment.class).requireView();
        // The newest set-temperature frame before any input; it may be null, and null compared
        // with null also passes at the end.
        byte[] before = lastRequest(0x12, 0x06);
        // Just below 25 and just above 40, each refused with the wrongtemp toast.
        for (String t : new String[] {"24.9", "40.1"}) {
            type(screen, R.id.etTemperature, t);
            screen.findViewById(R.id.btnSure).performClick();
            assertEquals(main.getString(R.string.wrongtemp), ShadowToast.getTextOfLatestToast());
        }
        // Text that is not a number gets inputerror instead.
        type(screen, R.id.etTemperature, "3x");
        screen.findViewById(R.id.btnSure).performClick();
        assertEquals(main.getString(R.string.inputerror), ShadowToast.getTextOfLatestToast());
        StartProgram.settle();
        // The same object as before, so none of the three inputs sent a new 0x12/0x06 frame.
        assertSame(before, lastRequest(0x12, 0x06));
    }
}
