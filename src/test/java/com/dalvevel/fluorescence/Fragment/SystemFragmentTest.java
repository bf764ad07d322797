/*
 * Checks that the System tab shows only the child tabs allowed to the logged-in user. It also
 * provides open, which the other System tests use to reach a child screen. open clicks the System
 * button and then the child tab, settling after each, and searches SystemFragment's child
 * fragments for a visible one of the requested type. shownTabs turns each visible id in TABS into
 * its resource entry name, so expected lists follow TABS order.
 */
package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StartProgram;

/** The System tab: its child tabs follow the level of the user logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SystemFragmentTest {
    /**
     * All eight child tabs in their order on screen; the expected lists below keep this order.
     */
    static final int[] TABS = {R.id.rbVersionSystem, R.id.rbReagentSystem, R.id.rbMaintainSystem, R.id.rbIDChipSystem,
            R.id.rbSelfTestSystem, R.id.rbAdvanced, R.id.rbCheckOut, R.id.rbRD};

    @After
    public void end() throws Exception {
        StartProgram.endProcess();
    }

    /** Logs in, opens the System tab and clicks the child tab; returns the child's screen. */
    static <T extends Fragment> T open(MainActivity main, int childTab, Class<T> type) throws Exception {
        // Works only while MainActivity's System button is on screen.
        main.findViewById(R.id.btnSystem).performClick();
        StartProgram.settle();
        main.findViewById(childTab).performClick();
        StartProgram.settle();
        // Looks only under SystemFragment's child manager and skips hidden children, since
        // switching tabs can leave earlier children hidden, not removed.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SystemFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child) && !child.isHidden()) return type.cast(child);
                }
            }
        }
        // Null means no visible child of the type was found, for example when the tab is not
        // offered to the user.
        return null;
    }

    private static List<String> shownTabs(MainActivity main) {
        List<String> shown = new ArrayList<>();
        for (int id : TABS) {
            // Visibility is read from the activity's views, so the System tab must already be
            // open.
            if (main.findViewById(id).getVisibility() == View.VISIBLE) shown.add(main.getResources().getResourceEntryName(id));
        }
        return shown;
    }

    @Test
    public void anAdminSeesTheUsersTabsAndTheFactoryAllOfThem() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        assertEquals(SystemVersionFragment.class, open(main, R.id.rbVersionSystem, SystemVersionFragment.class).getClass());
        assertEquals(List.of("rbVersionSystem", "rbReagentSystem", "rbMaintainSystem", "rbSelfTestSystem"), shownTabs(main));
        // The version tab is the checked one after opening.
        assertEquals(true, ((RadioButton) main.findViewById(R.id.rbVersionSystem)).isChecked());

        // Logs in again within the same test, as factory; the new activity replaces main.
        main = StartProgram.logIn("factory", "666666");
        open(main, R.id.rbVersionSystem, SystemVersionFragment.class);
        assertEquals(List.of("rbVersionSystem", "rbReagentSystem", "rbMaintainSystem", "rbIDChipSystem",
                "rbSelfTestSystem", "rbAdvanced", "rbCheckOut", "rbRD"), shownTabs(main));
    }
}
