/*
 * Runs the program from its launcher activity. The welcome screen hands over to the login screen,
 * and StartChf300.logIn yields the main tile grid. Taps on tiles open the test and system screens,
 * and StartChf300.next reports which activity was started. A second test fills in a wrong password
 * and checks that the login screen stays with its error line shown. The process is ended after
 * each test.
 */
package com.obtarix.chf300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtarix.chf300.ui.system.SystemActivity;
import com.obtarix.chf300.ui.test.TestActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

import standin.Chf300Runner;
import standin.StartChf300;

/** The CHF300 program from its launcher: the welcome screen, the login against its seeded users, the tile grid. */
@RunWith(Chf300Runner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class LoginActivityTest {

    @After
    public void end() throws Exception {
        // Ends the program's process so the next test starts again from a new launch.
        StartChf300.endProcess();
    }

    /** Taps the picture of the grid's tile at index and returns the screen that it opens. */
    static Activity tapTile(MainActivity main, int index) throws Exception {
        RecyclerView grid = main.findViewById(R.id.rvMain);
        // The tap is on the picture inside the tile, not on the tile itself, and the grid must
        // already have laid out that position.
        grid.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.ivPic).performClick();
        // Unlike the welcome screen's three seconds, no wait is given here.
        return StartChf300.next(main, Duration.ZERO);
    }

    @Test
    public void welcomeOpensTheLoginAndAUserReachesTheTestAndSystemScreens() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen moves on to the login screen by itself, within three seconds.
        assertTrue(StartChf300.next(welcome, Duration.ofSeconds(3)) instanceof LoginActivity);

        Activity test = tapTile(StartChf300.logIn("admin", "123456"), 0);
        assertTrue(test instanceof TestActivity);
        Thread.sleep(600); // a tap within 600 ms of the one before counts as a double tap
        // Logs in again to get a fresh grid after the test screen was opened.
        MainActivity main = StartChf300.logIn("admin", "123456");
        // Tile 3 is checked by its label before the tap, so a reordered grid fails here rather
        // than at the screen check.
        assertEquals(main.getString(R.string.system), ((TextView) ((RecyclerView) main.findViewById(R.id.rvMain))
                .findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tvName)).getText().toString());
        assertTrue(tapTile(main, 3) instanceof SystemActivity);
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheErrorLine() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.tvUserName)).setText("admin");
        ((TextView) login.findViewById(R.id.etPassword)).setText("654321");
        login.findViewById(R.id.btnLogin).performClick();
        // No activity is started after the refused login, and the error line becomes visible.
        assertNull(StartChf300.next(login, Duration.ZERO));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvError).getVisibility());
    }
}
