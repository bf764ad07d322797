package com.dalvevel.fluorescence.Fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevel.fluorescence.MainActivity;
import com.dalvevel.fluorescence.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.StartProgram;

/** The Levey-Jennings chart, reached from the start, draws the QC results stored in the chosen range, one point a day. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class QCLJFragmentTest {

    @After
    public void end() throws Exception {
        StartProgram.endProcess();
    }

    @Test
    public void chartDrawsTheStoredQcPoints() throws Exception {
        MainActivity main = StartProgram.logIn("admin", "123456");
        double[] values = {10, 11, 11, 14};
        for (int i = 0; i < values.length; i++) {
            QCDataFragmentTest.storeQC(main, "2024030" + (i + 1) + "001", 0, String.valueOf(values[i]),
                    "2024-03-0" + (i + 1) + " 10:00:00");
        }
        // a level-2 result in the range, a result of another batch and a level-1 result after it are not drawn
        QCDataFragmentTest.storeQC(main, "20240302002", 1, "30", "2024-03-02 11:00:00");
        QCDataFragmentTest.storeQC(main, "20240303002", 0, "30", "2024-03-03 11:00:00", "L2");
        QCDataFragmentTest.storeQC(main, "20240305001", 0, "30", "2024-03-05 10:00:00");

        HistoryFragmentTest.tab(main, R.id.btnQC, QCFragment.class);
        main.findViewById(R.id.rbQCLJ).performClick();
        StartProgram.settle();
        View root = HistoryFragmentTest.find(main.getSupportFragmentManager().getFragments(), QCLJFragment.class).getView();
        ((TextView) root.findViewById(R.id.tvTimeFrom)).setText("2024-03-01");
        ((TextView) root.findViewById(R.id.tvTimeTo)).setText("2024-03-04");
        root.findViewById(R.id.btnFigure).performClick();
        StartProgram.settle();

        View chart = ((ViewGroup) root.findViewById(R.id.rlFigure)).getChildAt(0);
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));

        // mean 11.5, sd the root of (2.25 + 0.25 + 0.25 + 6.25) / 3: 10 and 11 inside 1 sd
        // (green), 14 between 1 and 2 sd (orange); the plot area lies inside the default margins
        // (top 20, left 30, bottom 10, right 20) and runs from 3 sd + sd/2 below the mean to as
        // far above it
        int[] colours = {0xFF2EEA6D, 0xFF2EEA6D, 0xFF2EEA6D, 0xFFF3A242};
        double sd = Math.sqrt(3), min = 11.5 - 3.5 * sd, max = 11.5 + 3.5 * sd;
        for (int i = 0; i < values.length; i++) {
            int x = Math.round(30 + i * (380 - 30) / 3f);
            int y = (int) Math.round(290 - (values[i] - min) * (290 - 20) / (max - min));
            assertEquals("point " + i, Integer.toHexString(colours[i]), Integer.toHexString(bitmap.getPixel(x, y)));
        }

        // a range with one result leaves no chart whose points the arrows could step through
        ((TextView) root.findViewById(R.id.tvTimeTo)).setText("2024-03-01");
        root.findViewById(R.id.btnFigure).performClick();
        assertEquals(main.getString(R.string.lessData), ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.btnGoNext).performClick();
        assertEquals("", ((TextView) root.findViewById(R.id.tvSelectContent)).getText().toString());
    }
}
