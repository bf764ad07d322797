// Stand-in for AChartEngine (not served by any registry): how one series is drawn.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/**
 * Unlike AChartEngine, where this class extends SimpleSeriesRenderer, this stub has no superclass.
 */
public class XYSeriesRenderer {
    private int mColor = Color.BLUE;
    private PointStyle mPointStyle = PointStyle.POINT;
    private boolean mFillPoints;
    private float mLineWidth = 1;
    private BasicStroke mStroke = BasicStroke.SOLID;
    private boolean mDisplayChartValues;
    private int mDisplayChartValuesDistance = 100;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public PointStyle getPointStyle() {
        return mPointStyle;
    }

    public void setPointStyle(PointStyle style) {
        mPointStyle = style;
    }

    public boolean isFillPoints() {
        return mFillPoints;
    }

    public void setFillPoints(boolean fill) {
        mFillPoints = fill;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public BasicStroke getStroke() {
        return mStroke;
    }

    public void setStroke(BasicStroke stroke) {
        mStroke = stroke;
    }

    public boolean isDisplayChartValues() {
        return mDisplayChartValues;
    }

    public void setDisplayChartValues(boolean display) {
        mDisplayChartValues = display;
    }

    public int getDisplayChartValuesDistance() {
        return mDisplayChartValuesDistance;
    }

    public void setDisplayChartValuesDistance(int distance) {
        mDisplayChartValuesDistance = distance;
    }

    /** Highlighting is not drawn by this stand-in. */
    public void setHighlighted(boolean highlighted) {
    }
}
