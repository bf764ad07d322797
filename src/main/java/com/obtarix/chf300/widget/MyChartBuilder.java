/*
 * Supplies the data and styling hooks that XYChartBuilder asks subclasses for, to draw one curve
 * from an int array. The constructor replaces the default colour fields with resource colours.
 * initData turns the array into a single series, and initRender sets the axes, labels, grid, zoom
 * and pan behaviour, and adds one renderer for that series.
 */
package com.obtarix.chf300.widget;

import com.dalvevel.fluorescence.ViewUtil.XYChartBuilder;

import android.content.Context;
import android.graphics.Color;

import com.obtarix.chf300.R;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MyChartBuilder extends XYChartBuilder {
    private int[] array = null;
    /**
     * These hex defaults are always overwritten in the constructor, so only the resource colours
     * are used.
     */
    private int bgColor = 0x6495ED, xyText = 0xFF7F00, textbg = 0xFFEBCD;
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
        // The title is numbered after the series already in the dataset, so an empty dataset
        // yields "Series 1".
        String seriesTitle = "Series " + (mDataset.getSeriesCount() + 1);
        XYSeries series = new XYSeries(seriesTitle);

        for (int k = 0; k < array.length; k += 2) {
            if (k < array.length)
                series.add(k, array[k]);
        }
        mDataset.addSeries(series);
    }

    @Override
    public void initRender(XYMultipleSeriesRenderer mRenderer) {
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setBackgroundColor(textbg);//调整就说主体框得背景颜色
        // An alpha of 0x00 makes the margins fully transparent whatever the RGB values are.
        mRenderer.setMarginsColor(Color.argb(0x00, 0x0b, 0x0b, 0x0b));//主要是控制背景颜色
        mRenderer.setAxesColor(bgColor);//边框颜色
        mRenderer.setChartTitle(context.getString(R.string.ori_cure));
        mRenderer.setChartTitleTextSize(20);
        mRenderer.setInScroll(true);//示此图表是否在滚动容器中（例如ScrollView）
        mRenderer.setLabelsColor(bgColor);//设置数字

        mRenderer.setLabelsTextSize(18);//控制刻度的字体大小

        mRenderer.setLegendTextSize(18);//左下角字体大小

        mRenderer.setShowLegend(false);//控制不显示左下角的小方块
        mRenderer.setMargins(new int[]{30, 30, 5, 25});//The margins for top, left, bottom and right, in that order.
        mRenderer.setPanEnabled(true);//可移动
        mRenderer.setZoomEnabled(true);//可以放大
        mRenderer.setZoomButtonsVisible(false);//是否显示放大和缩小按钮
        mRenderer.setPointSize(3);//曲线平滑过度点大小
        mRenderer.setYLabelsPadding(-5); // 纵坐标的边距

        mRenderer.setYLabelsColor(0, xyText);
        mRenderer.setXLabelsColor(xyText);
        mRenderer.setShowGrid(true);//Y轴梯形格子
        mRenderer.setGridColor(0xffbebebe);//Y轴梯形格子颜色

        XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();//单个曲线渲染器，自定义曲线颜色等级等
        // The renderer is added before it is configured. The settings still apply because the same
        // object is held. Renderers pair with series by order of addition.
        mRenderer.addSeriesRenderer(seriesRenderer);
        seriesRenderer.setPointStyle(PointStyle.CIRCLE);//曲线节点的风格
        seriesRenderer.setFillPoints(true);//曲线节点是否实心  
        seriesRenderer.setDisplayChartValues(true);//曲线节点的数值是否显示  
        seriesRenderer.setDisplayChartValuesDistance(10);//曲线节点和数值的相关距离 

        mRenderer.setClickEnabled(true);
        mRenderer.setSelectableBuffer(10);//控制单击的敏感度
    }
}
