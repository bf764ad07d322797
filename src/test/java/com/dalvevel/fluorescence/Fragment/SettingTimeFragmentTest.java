/*
 * Tests the time setting screen and holds helpers that the other setting tests import. open
 * reaches a child screen of the Settings tab, dialogText reads the latest dialog's message, and
 * type sets a field's text. The first test sets the clock and checks the date and time the main
 * screen then shows. The second checks the minute step buttons across a month end and a year end,
 * and a month value that is refused.
 */
package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StartProgram;

/** The time setting, from the start: the clock it sets is the one the program reads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SettingTimeFragmentTest {

    @After
    public void end() throws Exception {
        StartProgram.endProcess();
    }

    /** Opens the Settings tab and its child tab, and returns the child screen. */
    static <T extends Fragment> T open(MainActivity main, int tab, Class<T> type) throws Exception {
        main.findViewById(R.id.btnSetting).performClick();
        StartProgram.settle();
        ((RadioButton) main.findViewById(tab)).setChecked(true);
        StartProgram.settle();
        for (Fragment setting : main.getSupportFragmentManager().getFragments()) {
            if (setting instanceof SettingFragment) {
                for (Fragment child : setting.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) return type.cast(child);
                }
            }
        }
        return null;
    }

    /**
     * Null when no dialog has been shown; otherwise the tvContent text of the newest one, which
     * assumes that dialog has that view.
     */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString();
    }

    /**
     * Works on any TextView, EditText fields included.
     */
    static void type(View screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void setFields(View screen, String year, String month, String day, String hour, String minute) {
        type(screen, R.id.etAddYear, year);
        type(screen, R.id.etAddMonth, month);
        type(screen, R.id.etAddDay, day);
        type(screen, R.id.etAddHour, hour);
        type(screen, R.id.etAddMinute, minute);
    }

    /**
     * Joins the five fields with single spaces and no leading space: fields holding 5, 6, 7, 8 and
     * 9 give "5 6 7 8 9".
     */
    private static String fields(View screen) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[] {R.id.etAddYear, R.id.etAddMonth, R.id.etAddDay, R.id.etAddHour, R.id.etAddMinute}) {
            s.append(s.length() == 0 ? "" : " ").append(((TextView) screen.findViewById(id)).getText());
        }
        return s.toString();
    }

    /** DateUtils reads the device clock through Robolectric's, which SystemClock.setCurrentTimeMillis sets. */
    @Test
    @Config(instrumentedPackages = "com.dalvevel.fluorescence.util.DateUtils")
    public void theTimeSetIsTheClockOfTheMainScreen() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        View screen = open(main, R.id.rbTimeSetting, SettingTimeFragment.class).requireView();
        setFields(screen, "2031", "5", "6", "7", "8");
        screen.findViewById(R.id.btnSure).performClick();
        assertEquals(main.getString(R.string.editSuccess), dialogText());
        // The sleep and settle give the main screen time to refresh its date and time displays.
        Thread.sleep(1000);
        StartProgram.settle();
        // The month and day are shown zero-padded even though they were typed as single digits.
        assertEquals("2031-05-06", ((TextView) main.findViewById(R.id.tvDate)).getText().toString());
        // the seconds carry on from the clock before
        assertTrue(((TextView) main.findViewById(R.id.tvTime)).getText().toString().matches("07:0[89]:\\d\\d"));
    }

    @Test
    public void stepsCarryAcrossMonthEndsAndAWrongFieldIsRefused() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        View screen = open(main, R.id.rbTimeSetting, SettingTimeFragment.class).requireView();
        setFields(screen, "2023", "2", "28", "23", "59");
        // The last minute of February in a non-leap year: one minute more rolls over to the first
        // of March at midnight, and one minute less goes back.
        screen.findViewById(R.id.btnAddMinute).performClick();
        assertEquals("2023 3 1 0 0", fields(screen));
        screen.findViewById(R.id.btnSubMinute).performClick();
        assertEquals("2023 2 28 23 59", fields(screen));
        // The last minute of a year rolls the year, month and day over together.
        setFields(screen, "2024", "12", "31", "23", "59");
        screen.findViewById(R.id.btnAddMinute).performClick();
        assertEquals("2025 1 1 0 0", fields(screen));

        // 13 is not a month, so the save is refused with a toast only.
        type(screen, R.id.etAddMonth, "13");
        screen.findViewById(R.id.btnSure).performClick();
        assertEquals(main.getString(R.string.inputerror), ShadowToast.getTextOfLatestToast());
        // No dialog was shown at any point in this test, so the refused save never reached the
        // editSuccess dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
