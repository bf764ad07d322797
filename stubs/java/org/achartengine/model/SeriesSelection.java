// Stand-in for AChartEngine (not served by any registry): the point found under a touch.
package org.achartengine.model;

/**
 * The indexes have no getters here, unlike AChartEngine's.
 */
public class SeriesSelection {
    private final int mSeriesIndex;
    private final int mPointIndex;
    private final double mXValue;
    private final double mValue;

    public SeriesSelection(int seriesIndex, int pointIndex, double xValue, double value) {
        mSeriesIndex = seriesIndex;
        mPointIndex = pointIndex;
        mXValue = xValue;
        mValue = value;
    }

    public double getXValue() {
        return mXValue;
    }

    public double getValue() {
        return mValue;
    }
}
