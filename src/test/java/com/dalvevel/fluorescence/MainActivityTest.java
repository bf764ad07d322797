/*
 * Tests the main screen after an admin login. It covers switching between tabs and blocking that
 * switch while a test runs. It also checks the clock and temperature readouts, the time-setting
 * prompt when the clock is at the epoch, logging out from the maintenance page, and starting on
 * boot and on a network change. shown finds the visible tab by taking the first fragment in
 * contentLayout that is not hidden, and tab clicks a button then settles. end ends the process
 * after each test.
 */
package com.dalvevel.fluorescence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.Fragment.AccountFragment;
import com.dalvevel.fluorescence.Fragment.HistoryFragment;
import com.dalvevel.fluorescence.Fragment.HomeFragment;
import com.dalvevel.fluorescence.Fragment.QCFragment;
import com.dalvevel.fluorescence.Fragment.SettingFragment;
import com.dalvevel.fluorescence.Fragment.SettingTimeFragment;
import com.dalvevel.fluorescence.Fragment.SystemFragment;
import com.dalvevel.fluorescence.Fragment.SystemMaintainFragment;
import com.dalvevel.fluorescence.ViewUtil.AutoStartReceiver;
import com.dalvevel.fluorescence.util.Global;
import com.obtarix.network.service.NetService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StartProgram;

/** The main screen, reached by logging in from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class MainActivityTest {

    @After
    public void end() throws Exception {
        StartProgram.endProcess();
    }

    static MainActivity logInAsAdmin() throws Exception {
        return StartProgram.logIn("admin", "123456");
    }

    /**
     * Gives null if every fragment in contentLayout is hidden, and callers then fail with a null
     * pointer on getClass.
     */
    static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.contentLayout && !f.isHidden()) return f;
        }
        return null;
    }

    /**
     * Settling after the click lets the fragment transaction and any posted work run before the
     * caller looks.
     */
    static void tab(MainActivity main, int button) throws Exception {
        main.findViewById(button).performClick();
        StartProgram.settle();
    }

    @Test
    public void eachTabShowsItsScreenAndNoneWhileATestRuns() throws Exception {
        MainActivity main = logInAsAdmin();
        assertTrue(shown(main) instanceof HomeFragment);
        // Each pair is a tab button and the fragment class it must show. The list ends on Home, so
        // the blocked click below starts from Home.
        Object[][] tabs = {{R.id.btnAccount, AccountFragment.class}, {R.id.btnHistory, HistoryFragment.class},
                {R.id.btnSetting, SettingFragment.class}, {R.id.btnSystem, SystemFragment.class},
                {R.id.btnQC, QCFragment.class}, {R.id.btnHome, HomeFragment.class}};
        for (Object[] t : tabs) {
            tab(main, (Integer) t[0]);
            assertEquals(t[1], shown(main).getClass());
        }
        // With the test flag set, clicking History must leave Home showing and raise the
        // prohibitedTesting toast.
        Global.getInstance().setTestStatus(true);
        tab(main, R.id.btnHistory);
        assertEquals(HomeFragment.class, shown(main).getClass());
        assertEquals(main.getString(R.string.prohibitedTesting), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clockTicksAndTheInstrumentTemperatureShows() throws Exception {
        MainActivity main = logInAsAdmin();
        TextView time = main.findViewById(R.id.tvTime);
        String before = time.getText().toString();
        // Sleeping past one second means the clock text must have changed once the posted updates
        // run.
        Thread.sleep(1100);
        StartProgram.settle();
        assertNotEquals(before, time.getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.tvDate)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
        // the stand-in's heater reports 37.0 degrees (its config's 370) on the 5 s temperature poll
        Thread.sleep(5200);
        StartProgram.settle();
        assertEquals("37.0℃", ((TextView) main.findViewById(R.id.btnTemp)).getText().toString());
    }

    /** DateUtils reads the device clock through Robolectric's, which a test can set back to 1970. */
    @Test
    @Config(instrumentedPackages = "com.dalvevel.fluorescence.util.DateUtils")
    public void aClockIn1970LeadsToTheTimeSetting() throws Exception {
        // The clock is set to the epoch before login, so the main screen reads that year and
        // prompts with SetTime.
        android.os.SystemClock.setCurrentTimeMillis(0);
        MainActivity main = logInAsAdmin();
        assertTrue(((TextView) main.findViewById(R.id.tvDate)).getText().toString().startsWith("1970"));
        assertEquals(main.getString(R.string.SetTime), LoginActivityTest.dialogText());
        // Confirming the prompt must open the Setting tab with the time page as its first child
        // fragment.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        StartProgram.settle();
        Fragment setting = shown(main);
        assertEquals(SettingFragment.class, setting.getClass());
        assertTrue(setting.getChildFragmentManager().getFragments().get(0) instanceof SettingTimeFragment);
    }

    @Test
    public void logOutReturnsToTheLoginScreen() throws Exception {
        MainActivity main = logInAsAdmin();
        tab(main, R.id.btnSystem);
        ((android.widget.RadioButton) main.findViewById(R.id.rbMaintainSystem)).setChecked(true);
        StartProgram.settle();
        Fragment maintain = null;
        // The maintenance page is a child of the System tab's fragment. If it is not found,
        // maintain stays null and the click below throws.
        for (Fragment f : shown(main).getChildFragmentManager().getFragments()) {
            if (f instanceof SystemMaintainFragment) maintain = f;
        }
        maintain.getView().findViewById(R.id.btnLogout).performClick();
        StartProgram.settle();
        // Logout asks for confirmation, and only confirming starts LoginActivity and finishes the
        // main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSure).performClick();
        StartProgram.settle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void bootStartsTheLoginScreenAndTheNetworkStartsTheCloudService() throws Exception {
        // The started flag is cleared before the boot broadcast, which must then start the login
        // screen.
        Global.getInstance().setAppHasStart(false);
        // The receiver is called directly with a boot intent rather than through a sent broadcast.
        new AutoStartReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        logInAsAdmin();
        // The connectivity broadcast is sent after login and must start NetService.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StartProgram.settle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NetService.class.getName(), service.getComponent().getClassName());
    }
}
