// Stand-in for AChartEngine (not served by any registry): a line chart view that draws the
// dataset with its renderers (background, title, grid, axes, labels, each series' line, points
// and values) and tells which point was touched.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** data range: minX, maxX, minY, maxY */
    private final double[] mRange = new double[4];
    private float mTouchX = -1;
    private float mTouchY = -1;

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        mDataset = dataset;
        mRenderer = renderer;
    }

    public void repaint() {
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRenderer.isClickEnabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
            mTouchX = event.getX();
            mTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The point within the selectable buffer of the last touch, later series first; null when
     * none is there.
     */
    public SeriesSelection getCurrentSeriesAndPoint() {
        if (mTouchX < 0) {
            return null;
        }
        computeRange();
        int buffer = mRenderer.getSelectableBuffer();
        for (int s = mDataset.getSeriesCount() - 1; s >= 0; s--) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                if (Math.abs(toScreenX(series.getX(i)) - mTouchX) <= buffer
                        && Math.abs(toScreenY(series.getY(i)) - mTouchY) <= buffer) {
                    return new SeriesSelection(s, i, series.getX(i), series.getY(i));
                }
            }
        }
        return null;
    }

    /** The x range follows the data; the y range is the renderer's where set, else the data's. */
    private void computeRange() {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (minX > maxX) {
            minX = minY = 0;
            maxX = maxY = 1;
        }
        if (!Double.isNaN(mRenderer.getYAxisMin())) {
            minY = mRenderer.getYAxisMin();
        }
        if (!Double.isNaN(mRenderer.getYAxisMax())) {
            maxY = mRenderer.getYAxisMax();
        }
        if (maxX == minX) {
            minX -= 1;
            maxX += 1;
        }
        if (maxY == minY) {
            minY -= 1;
            maxY += 1;
        }
        mRange[0] = minX;
        mRange[1] = maxX;
        mRange[2] = minY;
        mRange[3] = maxY;
    }

    private float left() {
        return mRenderer.getMargins()[1];
    }

    private float top() {
        return mRenderer.getMargins()[0];
    }

    private float right() {
        return getWidth() - mRenderer.getMargins()[3];
    }

    private float bottom() {
        return getHeight() - mRenderer.getMargins()[2];
    }

    private float toScreenX(double x) {
        return (float) (left() + (x - mRange[0]) * (right() - left()) / (mRange[1] - mRange[0]));
    }

    private float toScreenY(double y) {
        return (float) (bottom() - (y - mRange[2]) * (bottom() - top()) / (mRange[3] - mRange[2]));
    }

    private static String label(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        computeRange();
        float left = left(), top = top(), right = right(), bottom = bottom();
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        if (mRenderer.isApplyBackgroundColor()) {
            canvas.drawColor(mRenderer.getBackgroundColor());
        }
        mPaint.setColor(mRenderer.getMarginsColor());
        canvas.drawRect(0, 0, getWidth(), top, mPaint);
        canvas.drawRect(0, bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, top, left, bottom, mPaint);
        canvas.drawRect(right, top, getWidth(), bottom, mPaint);

        mPaint.setColor(mRenderer.getLabelsColor());
        mPaint.setTextSize(mRenderer.getChartTitleTextSize());
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mRenderer.getChartTitle(), getWidth() / 2f, mRenderer.getChartTitleTextSize(), mPaint);

        // grid and labels: numeric ones at even steps, then the text labels at their values
        mPaint.setTextSize(mRenderer.getLabelsTextSize());
        mPaint.setStrokeWidth(1);
        for (int i = 0; i < mRenderer.getXLabels(); i++) {
            // Labels fall at exact, even divisions of the range, with both ends included. For a
            // range of 0..10 with 5 labels this gives 0, 2.5, 5, 7.5 and 10. AChartEngine instead
            // chooses rounded step values near the requested label count.
            double x = mRange[0] + i * (mRange[1] - mRange[0]) / Math.max(1, mRenderer.getXLabels() - 1);
            drawXLabel(canvas, x, label(x));
        }
        for (Map.Entry<Double, String> e : mRenderer.getXTextLabels().entrySet()) {
            drawXLabel(canvas, e.getKey(), e.getValue());
        }
        mPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < mRenderer.getYLabels(); i++) {
            double y = mRange[2] + i * (mRange[3] - mRange[2]) / Math.max(1, mRenderer.getYLabels() - 1);
            drawYLabel(canvas, y, label(y));
        }
        for (Map.Entry<Double, String> e : mRenderer.getYTextLabels().entrySet()) {
            drawYLabel(canvas, e.getKey(), e.getValue());
        }

        mPaint.setColor(mRenderer.getAxesColor());
        canvas.drawLine(left, bottom, right, bottom, mPaint);
        canvas.drawLine(left, top, left, bottom, mPaint);

        mPaint.setTextAlign(Paint.Align.CENTER);
        // Only series that have a renderer are drawn, so a dataset and renderer whose counts
        // differ still draw here. AChartEngine's getLineChartView refuses such a pair with an
        // IllegalArgumentException.
        int count = Math.min(mDataset.getSeriesCount(), mRenderer.getSeriesRendererCount());
        for (int s = 0; s < count; s++) {
            drawSeries(canvas, mDataset.getSeriesAt(s), mRenderer.getSeriesRendererAt(s));
        }
    }

    private void drawXLabel(Canvas canvas, double x, String text) {
        float sx = toScreenX(x);
        if (mRenderer.isShowGridX()) {
            mPaint.setColor(mRenderer.getGridColor());
            canvas.drawLine(sx, top(), sx, bottom(), mPaint);
        }
        mPaint.setColor(mRenderer.getXLabelsColor());
        canvas.drawText(text, sx, bottom() + mRenderer.getLabelsTextSize() + mRenderer.getXLabelsPadding(), mPaint);
    }

    private void drawYLabel(Canvas canvas, double y, String text) {
        float sy = toScreenY(y);
        if (mRenderer.isShowGridY()) {
            mPaint.setColor(mRenderer.getGridColor());
            canvas.drawLine(left(), sy, right(), sy, mPaint);
        }
        mPaint.setColor(mRenderer.getYLabelsColor(0));
        canvas.drawText(text, left() - mRenderer.getYLabelsPadding(), sy + mRenderer.getLabelsTextSize() / 3, mPaint);
    }

    private void drawSeries(Canvas canvas, XYSeries series, XYSeriesRenderer r) {
        mPaint.setColor(r.getColor());
        mPaint.setStrokeWidth(r.getLineWidth());
        mPaint.setStyle(Paint.Style.STROKE);
        float[] dash = r.getStroke().getIntervals();
        mPaint.setPathEffect(dash == null ? null : new DashPathEffect(dash, 0));
        Path line = new Path();
        for (int i = 0; i < series.getItemCount(); i++) {
            if (i == 0) {
                line.moveTo(toScreenX(series.getX(i)), toScreenY(series.getY(i)));
            } else {
                line.lineTo(toScreenX(series.getX(i)), toScreenY(series.getY(i)));
            }
        }
        canvas.drawPath(line, mPaint);
        mPaint.setPathEffect(null);

        float lastValueX = -Float.MAX_VALUE;
        for (int i = 0; i < series.getItemCount(); i++) {
            float sx = toScreenX(series.getX(i));
            float sy = toScreenY(series.getY(i));
            if (r.getPointStyle() == PointStyle.CIRCLE) {
                mPaint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawCircle(sx, sy, mRenderer.getPointSize(), mPaint);
            }
            if (r.isDisplayChartValues() && sx - lastValueX >= r.getDisplayChartValuesDistance()) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawText(label(series.getY(i)), sx, sy - mRenderer.getPointSize() - 3, mPaint);
                lastValueX = sx;
            }
        }
    }
}
