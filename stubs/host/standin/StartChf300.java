package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalvevel.fluorescence.util.LogcatFileManager;
import com.obtarix.chf300.LoginActivity;
import com.obtarix.chf300.MainActivity;
import com.obtarix.chf300.R;
import com.obtarix.chf300.Thread.BatteryTimer;
import com.obtarix.chf300.Thread.LISThread;
import com.obtarix.chf300.Thread.StandardTimer;
import com.obtarix.chf300.database.DBManager;
import com.obtarix.chf300.serialport.SerialPortManager;
import com.obtarix.chf300.ui.test.TestUtil;
import com.obtarix.chf300.util.Global;
import com.obtarix.chf300.util.AppManager;
import com.obtarix.chf300.util.IDCardUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

/**
 * The CHF300 program's start command (README: Start), as StartProgram in that program (Chf300Runner):
 * Robolectric creates its MyApplication from its manifest, this launches its launcher (WelcomeActivity),
 * prints what it shows, lets its 3 s pass and shows the screen that it opens, with the board and
 * printer stand-ins on its serial ports. Screenshots: target/chf300-welcome.png and
 * target/chf300-screen.png (or -Dstart.screenshot=). Run with: mvn -q test -Dtest=StartChf300
 */
@RunWith(Chf300Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class StartChf300 {

    @After
    public void end() throws Exception {
        endProcess();
    }

    @Test
    public void start() throws Exception {
        Activity welcome = StartProgram.launch();
        StartProgram.show(welcome, "target/chf300-welcome.png");
        Activity next = next(welcome, Duration.ofSeconds(3));
        System.out.println("== " + next.getClass().getName());
        StartProgram.show(next, System.getProperty("start.screenshot", "target/chf300-screen.png"));
    }

    /**
     * Lets the time pass on the activity's screen and returns the program's activity that it starts
     * then (null: none). The system's screens that it asks for (the device-admin request) are passed by.
     */
    public static Activity next(Activity from, Duration wait) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(wait);
        StartProgram.settle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) return null;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        StartProgram.settle();
        return activity;
    }

    /**
     * Logs in on a fresh login screen as a user types it and returns the main screen that the login
     * starts (null, with the login screen's error line showing, when it is refused).
     */
    public static MainActivity logIn(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartProgram.settle();
        ((TextView) login.findViewById(R.id.tvUserName)).setText(user);
        ((TextView) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return (MainActivity) next(login, Duration.ZERO);
    }

    /**
     * Ends the program's process as the device would between two runs (Robolectric makes a new
     * Application per test in one JVM): its ports and timers stop, its process-wide singletons and
     * EventBus's subscribers go.
     */
    public static void endProcess() throws Exception {
        LogcatFileManager.getInstance().stop();
        BatteryTimer.getInstance().stopBatteryTimer();
        StandardTimer.getInstance().setStandardTimerStop();
        SerialPortManager.close();
        Field lis = LISThread.class.getDeclaredField("lisThread");
        lis.setAccessible(true);
        if (lis.get(null) != null) ((LISThread) lis.get(null)).setThreadStop();
        for (Class<?> type : new Class<?>[] {DBManager.class, Global.class, TestUtil.class, IDCardUtil.class,
                BatteryTimer.class, LISThread.class, AppManager.class, EventBus.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
