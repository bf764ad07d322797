package com.obtarix.chf300.ui.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obtarix.chf300.LoginActivity;
import com.obtarix.chf300.MainActivity;
import com.obtarix.chf300.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Chf300Runner;
import standin.StartChf300;
import standin.StartProgram;

/** The system screen from the CHF300 start: its tiles follow the mode of the user logged in; log out. */
@RunWith(Chf300Runner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class SystemActivityTest {

    @After
    public void end() throws Exception {
        StartChf300.endProcess();
    }

    /** Logs in and opens the system screen from the grid's tile 3. */
    public static SystemActivity open(String user, String password) throws Exception {
        MainActivity main = StartChf300.logIn(user, password);
        RecyclerView grid = main.findViewById(R.id.rvMain);
        // Index 3 of the main grid opens the system screen.
        tap(grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ivPic));
        return (SystemActivity) StartChf300.next(main, Duration.ZERO);
    }

    /** Taps the system screen's tile at index and returns the screen of the type that it opens. */
    public static <T extends Fragment> T tile(SystemActivity system, int index, Class<T> type) throws Exception {
        RecyclerView tiles = system.findViewById(R.id.rvSystem);
        // Tile indices follow the user's mode. The factory list drops the advanced tile, so index
        // 6 is the device ID there but the advanced tile for the super user.
        tap(tiles.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.ivPic));
        return screen(system, type);
    }

    /** The screen of the type that the system screen shows last (null: none). */
    public static <T extends Fragment> T screen(SystemActivity system, Class<T> type) {
        T found = null;
        for (Fragment f : system.getSupportFragmentManager().getFragments()) {
            // Keeps the last match, so the newest instance wins when the manager holds several.
            if (type.isInstance(f)) found = type.cast(f);
        }
        return found;
    }

    /**
     * Static, so the spacing holds across tests too. Starting at 0 lets the first tap go at once.
     */
    private static long lastTap;

    /** Taps as a user does: the program drops a tap within 600 ms of the one before. */
    public static void tap(View view) throws Exception {
        // Waits until 650 ms have passed since the tap before, 50 ms over the program's 600. With
        // the last tap at 1000 ms and now at 1200 ms, it sleeps 450 ms; Math.max gives 0 once the
        // gap has passed.
        Thread.sleep(Math.max(0, lastTap + 650 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
        view.performClick();
        // Lets the program run what the click posted before the caller looks.
        StartProgram.settle();
    }

    /** The message of the dialog showing last (null: it has none). */
    public static String dialogText() {
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        // Gives null for a dialog whose layout has no tvContent view.
        return content == null ? null : content.getText().toString();
    }

    /** Taps the sure button of the dialog showing last. */
    public static void sure() throws Exception {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSure));
    }

    /** Lets time pass until the condition holds (10 s at most): the stand-ins answer in real time. */
    public static void until(BooleanSupplier done) throws Exception {
        // Returns quietly when the condition never holds, so callers assert afterwards.
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) StartProgram.settle();
    }

    private static List<String> labels(SystemActivity system) {
        RecyclerView tiles = system.findViewById(R.id.rvSystem);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition gives null for a tile that is not laid out, so
            // every tile has to fit at this screen size.
            labels.add(((TextView) tiles.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName)).getText().toString());
        }
        return labels;
    }

    @Test
    public void theGuestTheSuperAndTheFactoryUserEachSeeTheTilesOfTheirMode() throws Exception {
        // The guest logs in with an empty password.
        SystemActivity system = open("guest", "");
        List<String> user = List.of(system.getString(R.string.software_title), system.getString(R.string.firmUpdate1),
                system.getString(R.string.item_parameters), system.getString(R.string.logout));
        assertEquals(user, labels(system));

        List<String> superUser = new ArrayList<>(user);
        superUser.addAll(List.of(system.getString(R.string.rd_title), system.getString(R.string.sn1),
                system.getString(R.string.advanced_title)));
        assertEquals(superUser, labels(open("super", "2019")));

        // The factory user gets the super user's first six tiles, without the advanced one, then
        // four of its own.
        List<String> factory = new ArrayList<>(superUser.subList(0, 6));
        factory.addAll(List.of(system.getString(R.string.deviceInfo1), system.getString(R.string.IDChip_title),
                system.getString(R.string.factory_title), system.getString(R.string.checkout)));
        assertEquals(factory, labels(open("factory", "666666")));
    }

    @Test
    public void logOutAsksAndReturnsToTheLogin() throws Exception {
        SystemActivity system = open("admin", "123456");
        // Tile 3 opens a dialog rather than a screen, so the returned value is ignored.
        tile(system, 3, Fragment.class);
        assertEquals(system.getString(R.string.logoutAccount), dialogText());
        sure();
        Activity next = StartChf300.next(system, Duration.ZERO);
        assertTrue(next instanceof LoginActivity);
        assertTrue(system.isFinishing());
    }
}
