package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevel.fluorescence.LoginActivity;
import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.Thread.LISThread;
import com.dalvevel.fluorescence.Thread.TestThread;
import com.dalvevel.fluorescence.database.DBManager;
import com.dalvevel.fluorescence.util.Global;
import com.dalvevel.fluorescence.util.LogcatFileManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

/**
 * The start command's host (README: Start). Robolectric creates the manifest's Application, this
 * launches the manifest's launcher activity with the device and printer stand-ins on the serial
 * ports, prints the texts the screen shows and writes a screenshot (-Dstart.screenshot, default
 * target/screen.png). Run with: mvn -q test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class StartProgram {

    @After
    public void end() throws Exception {
        endProcess();
    }

    @Test
    public void start() throws Exception {
        show(launch(), System.getProperty("start.screenshot", "target/screen.png"));
    }

    /** Launches the manifest's launcher activity as the device's launcher does, and says which. */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        System.out.println("== " + app.getClass().getName() + " started " + launcher.getName());
        return screen;
    }

    /**
     * Logs in from a fresh launcher screen as a user types it, and returns the main screen that
     * the login starts (null, with the login screen's dialog showing, when it is refused).
     */
    public static MainActivity logIn(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        ((TextView) login.findViewById(R.id.tvUserName)).setText(user);
        ((TextView) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        settle();
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next == null) return null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        return main;
    }

    /**
     * Ends the program's process as the device would between two runs: Robolectric creates a new
     * Application for each test in one JVM, so the program's process-wide singletons are dropped
     * here and its log dump and LIS threads stopped, for the next start to begin anew.
     */
    public static void endProcess() throws Exception {
        LogcatFileManager.getInstance().stop();
        Global.getInstance().setTestStatus(false);
        Field lis = LISThread.class.getDeclaredField("lisThread");
        lis.setAccessible(true);
        if (lis.get(null) != null) ((LISThread) lis.get(null)).setThreadStop();
        for (Class<?> type : new Class<?>[] {DBManager.class, TestThread.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Lets half a second pass: the main looper's clock keeps up with the real one, and the stand-ins answer. */
    public static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Prints the texts that the activity's window shows and writes its screenshot as PNG. */
    public static void show(Activity activity, String png) throws Exception {
        View root = activity.getWindow().getDecorView();
        printTexts(root, "");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot " + file.getAbsolutePath());
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }
}
