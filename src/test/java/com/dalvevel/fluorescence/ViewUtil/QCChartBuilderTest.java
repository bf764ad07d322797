package com.dalvevel.fluorescence.ViewUtil;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The Levey-Jennings chart: each QC value is drawn as a point coloured by its band. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QCChartBuilderTest {

    @Test
    public void pointsAreDrawnInTheirBandColour() {
        double[] values = {20, 23, 19, 26, 20};
        QCChartBuilder builder = new QCChartBuilder(RuntimeEnvironment.getApplication(), values);
        builder.initReferenceData(2, 20, true);
        builder.initData(builder.getDataSetInstance());
        builder.initRender(builder.getRenderInstance());
        View view = builder.getView();
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // plot area inside the default margins (top 20, left 30, bottom 10, right 20); y from
        // 3sd - sd/2 = 13 to 3sd + sd/2 = 27
        int[] colours = {0xFF2EEA6D, 0xFFF3A242, 0xFF2EEA6D, 0xFFEA4443, 0xFF2EEA6D};
        for (int i = 0; i < values.length; i++) {
            int x = Math.round(30 + i * (380 - 30) / 4f);
            int y = Math.round((float) (290 - (values[i] - 13) * (290 - 20) / 14));
            assertEquals("point " + i, Integer.toHexString(colours[i]), Integer.toHexString(bitmap.getPixel(x, y)));
        }
    }
}
