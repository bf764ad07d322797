// Stand-in for AChartEngine (not served by any registry): the series of one chart; series i is drawn with renderer i.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<XYSeries> mSeries = new ArrayList<>();

    public void addSeries(XYSeries series) {
        mSeries.add(series);
    }

    public void removeSeries(int index) {
        mSeries.remove(index);
    }

    public int getSeriesCount() {
        return mSeries.size();
    }

    public XYSeries getSeriesAt(int index) {
        return mSeries.get(index);
    }
}
