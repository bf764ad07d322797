package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.MyApplication;
import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.util.PublicFuction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.StartProgram;
import standin.device.InstrumentStandIn;

/**
 * The R&D screen draws each received scan curve, every second sample; from the start, it repeats the
 * scans up to their total and writes the serial number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemRDFragmentTest {

    /**
     * Holds the curve file written by SystemSelfTestFragmentTest.curve; JUnit removes it after
     * each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void receivedCurveIsDrawn() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SystemRDFragment fragment = new SystemRDFragment();
        // commitNow attaches the fragment synchronously, so requireView on the next line already
        // has a view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewGroup curves = fragment.requireView().findViewById(R.id.llCurves);
        // The rising values 100 to 500 sit at even indexes, with 900 between them; only the even
        // samples are checked below, at heights scaled between 100 and 500.
        fragment.receiveCurrentData(new int[]{100, 900, 200, 900, 300, 900, 400, 900, 500, 900});
        // The chart is added off the calling thread, so this polls for up to 5 s of real time.
        // Each pass sleeps and then runs the main looper's queued work. If nothing appears,
        // getChildAt(0) gives null and the measure call throws.
        long deadline = System.currentTimeMillis() + 5000;
        while (curves.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View chart = curves.getChildAt(0);
        // Exact measure specs make the chart's size match the bitmap, so the pixel positions below
        // are fixed.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // samples 0, 2 ... 8 (100 ... 500) inside the margins top 30, left 30, bottom 5, right 25;
        // the series has the default colour, blue
        for (int i = 0; i < 5; i++) {
            // Index 8 falls on the right edge at 375. For example, i = 2 gives 30 + 4 * 345 / 8 =
            // 202.5, which rounds to 203.
            int x = Math.round(30 + i * 2 * (375 - 30) / 8f);
            // Value 100 falls on the bottom edge at 295 and 500 on the top edge at 30. For
            // example, i = 2 (value 300) gives 295 - 200 * 265 / 400 = 162.5, which rounds to 163.
            int y = Math.round(295 - i * 100 * (295 - 30) / 400f);
            // Comparing hex strings makes a mismatch show readable ARGB values, and the message
            // names the sample index.
            assertEquals("sample " + 2 * i, Integer.toHexString(Color.BLUE), Integer.toHexString(bitmap.getPixel(x, y)));
        }
    }

    @Test
    @Config(application = MyApplication.class, qualifiers = "w1024dp-h600dp-land-mdpi")
    public void scansRepeatUpToTheTotalAndTheSerialNumberWrittenShowsOnTheVersionPage() throws Exception {
        // The finally block cleans up even when an assertion fails, because the serial file and
        // the system property outlive the test.
        try {
            SystemSelfTestFragmentTest.curve(dir, 100, 2000, 5000, 2000, 100);
            // Counting the frames sent so far lets the later count include only the requests made
            // after Start.
            int scans = InstrumentStandIn.INSTANCE.requests().size();
            MainActivity main = StartProgram.logIn("super", "2019");
            View screen = SystemFragmentTest.open(main, R.id.rbRD, SystemRDFragment.class).requireView();
            TextView times = screen.findViewById(R.id.tvTestTimes);
            ((TextView) screen.findViewById(R.id.etTotalTime)).setText("3");
            screen.findViewById(R.id.btnStart).performClick();
            // until settles at most 20 times and does not fail on its own; the assertion after
            // settle then checks that the counter stopped at 3 and did not go past it.
            SystemSelfTestFragmentTest.until(() -> times.getText().toString().equals("3"));
            StartProgram.settle();
            assertEquals("3", times.getText().toString());
            // Only frames with 0x11 and 0x03 at bytes 8 and 9 are counted, and there must be
            // exactly one per scan of the total.
            assertEquals(3, InstrumentStandIn.INSTANCE.requests().stream().skip(scans)
                    .filter(f -> f[8] == 0x11 && f[9] == 0x03).count());
            // Once the run ends, the button text goes back to the startold label.
            assertEquals(main.getString(R.string.startold), ((TextView) screen.findViewById(R.id.btnStart)).getText().toString());

            new File(PublicFuction.SN_FILE_NAME).getParentFile().mkdirs(); // the device's DCIM folder
            ((TextView) screen.findViewById(R.id.etSN)).setText("FIA2024002");
            screen.findViewById(R.id.btnSave).performClick();
            SystemVersionFragment version = SystemFragmentTest.open(main, R.id.rbVersionSystem, SystemVersionFragment.class);
            TextView sn = version.requireView().findViewById(R.id.tvSN);
            // The version page puts six spaces before "SN:".
            assertEquals("      SN:FIA2024002", sn.getText().toString());
            assertEquals(View.VISIBLE, sn.getVisibility());
        } finally {
            new File(PublicFuction.SN_FILE_NAME).delete();
            System.clearProperty("device.curve");
            StartProgram.endProcess();
        }
    }
}
