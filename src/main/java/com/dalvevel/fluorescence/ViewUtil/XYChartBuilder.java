package com.dalvevel.fluorescence.ViewUtil;

import android.content.Context;
import android.view.View;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Base of the line chart builders: one dataset and one renderer, which a subclass fills in
 * initData and initRender, and the chart view that draws them.
 */
public class XYChartBuilder {

    protected XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    protected XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
    private Context mContext;
    private GraphicalView mChartView;

    public XYChartBuilder(Context context) {
        this.mContext = context;
    }

    public XYMultipleSeriesDataset getDataSetInstance() {
        return mDataset;
    }

    public XYMultipleSeriesRenderer getRenderInstance() {
        return mRenderer;
    }

    /**
     * Empty here. Nothing in this class calls initData or initRender, so the dataset and renderer
     * must be filled before the view is drawn.
     */
    public void initData(XYMultipleSeriesDataset dataset) {
    }

    public void initRender(XYMultipleSeriesRenderer renderer) {
    }

    /**
     * The same view on every call, so repaint redraws the one that is shown.
     */
    public View getView() {
        // The chart view binds to mDataset and mRenderer on first use. Later changes to them show
        // after repaint.
        if (mChartView == null) {
            mChartView = ChartFactory.getLineChartView(mContext, mDataset, mRenderer);
        }
        return mChartView;
    }

    public void repaint() {
        // Does nothing until getView has created the view.
        if (mChartView != null) {
            mChartView.repaint();
        }
    }
}
