/*
 * Builds an achartengine chart of an int array by overriding XYChartBuilder's two hooks. initData
 * adds one series taken from every other sample, and initRender styles the chart and adds the
 * single series renderer that pairs with that series. The title reports the array's maximum and a
 * band 5 percent either side of it.
 */
package com.dalvevel.fluorescence.ViewUtil;

import android.content.Context;
import android.graphics.Color;

import com.dalvevel.fluorescence.R;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MyChartBuilder extends XYChartBuilder {

    private int[] array = null;


    /**
     * These defaults are replaced by color resources in the constructor.
     */
    private int bgColor = 0x6495ed;
    private int xyText = 0xff7f00;
    private int textbg= 0xffebcd;

    private Context context;

    public MyChartBuilder(Context context, int[] array) {
        super(context);
        this.array = array;
        bgColor = context.getResources().getColor(R.color.text_orange);
        xyText = context.getResources().getColor(R.color.text_xy);
        textbg = context.getResources().getColor(R.color.text_bg);
        this.context = context;

    }

    @Override
    public void initData(XYMultipleSeriesDataset mDataset) {
        String seriesTitle = "Series " + (mDataset.getSeriesCount() + 1);
        XYSeries series = new XYSeries(seriesTitle);
        // Keeps even indices only and plots each at its original index, so {5,7,9,11} gives the
        // points (0,5) and (2,9).
        for(int i=0;i<array.length;i+=2){    //每隔一个点取值
            if(i>=array.length){
                break;
            }
            series.add(i, array[i]);
        }
        mDataset.addSeries(series);
    }

    /**
     * Starts from 0, so an empty array, or one with no positive value, yields 0.
     */
    private int getMaxValue(){
        int max = 0;
        for (int i = 0; i < array.length; i++) {
            if (array[i] > max) {
                max = array[i];
            }
        }
        return max;
    }
    //范围下限
    private int getLowerValue(){
        int max = getMaxValue();
        // The band is the max minus and plus 5 percent, truncated: max 1000 gives 950 - 1050, and
        // max 19 gives 19 - 19 because 0.95 truncates to 0.
        return max-(int)(0.05*getMaxValue());
    }
    private int getHightValue(){
        int max = getMaxValue();
        return max+(int)(0.05*getMaxValue());
    }

    @Override
    public void initRender(XYMultipleSeriesRenderer mRenderer) {
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setBackgroundColor(textbg);
        // Zero alpha makes the margin area transparent.
        mRenderer.setMarginsColor(Color.argb(0, 11, 11, 11));
        mRenderer.setAxesColor(bgColor);
        mRenderer.setChartTitle("Max:"+String.valueOf(getMaxValue())+"  范围："+String.valueOf(getLowerValue())+" - "+getHightValue());
        mRenderer.setChartTitleTextSize(20);
        mRenderer.setInScroll(true);
        mRenderer.setLabelsColor(bgColor);
        mRenderer.setLabelsTextSize(18);
        mRenderer.setLegendTextSize(18);
        mRenderer.setShowLegend(false);
        // Margins are in achartengine's order: top, left, bottom, right.
        mRenderer.setMargins(new int[]{30, 30, 5, 25});
        mRenderer.setPanEnabled(true);
        mRenderer.setZoomEnabled(true);
        mRenderer.setZoomButtonsVisible(false);
        mRenderer.setPointSize(3);
        mRenderer.setYLabelsPadding(-5);
        mRenderer.setYLabelsColor(0, xyText);
        mRenderer.setXLabelsColor(xyText);
        mRenderer.setShowGrid(true);

        mRenderer.setGridColor(0xffbebebe);


        // One renderer per call matches the one series added by initData; achartengine pairs
        // series and renderers by position.
        XYSeriesRenderer r = new XYSeriesRenderer();
        mRenderer.addSeriesRenderer(r);
        r.setPointStyle(PointStyle.CIRCLE);
        r.setFillPoints(true);
        r.setDisplayChartValues(true);
        r.setDisplayChartValuesDistance(10);

        mRenderer.setClickEnabled(true);
        mRenderer.setSelectableBuffer(10);
    }
}
