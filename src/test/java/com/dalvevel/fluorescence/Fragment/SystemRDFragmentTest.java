package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.dalvevel.fluorescence.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The R&D screen draws each received scan curve, every second sample. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemRDFragmentTest {

    @Test
    public void receivedCurveIsDrawn() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SystemRDFragment fragment = new SystemRDFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewGroup curves = fragment.requireView().findViewById(R.id.llCurves);
        fragment.receiveCurrentData(new int[]{100, 900, 200, 900, 300, 900, 400, 900, 500, 900});
        long deadline = System.currentTimeMillis() + 5000;
        while (curves.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View chart = curves.getChildAt(0);
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // samples 0, 2 ... 8 (100 ... 500) inside the margins top 30, left 30, bottom 5, right 25;
        // the series has the default colour, blue
        for (int i = 0; i < 5; i++) {
            int x = Math.round(30 + i * 2 * (375 - 30) / 8f);
            int y = Math.round(295 - i * 100 * (295 - 30) / 400f);
            assertEquals("sample " + 2 * i, Integer.toHexString(Color.BLUE), Integer.toHexString(bitmap.getPixel(x, y)));
        }
    }
}
