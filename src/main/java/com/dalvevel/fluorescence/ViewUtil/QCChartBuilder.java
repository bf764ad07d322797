/*
 * Draws a quality-control chart of the values in array, plotted against their index, using
 * achartengine. The chart also shows horizontal reference lines at the average and at 1, 2 and 3
 * sd above and below it. initData fills the dataset and initSeriesRenderer fills the renderer in
 * the same order, so series i is drawn by renderer i. The point counts that initData stores decide
 * how many point renderers are added later, so initData must run before initRender. clickPoint
 * appends one "Click" series at the end and, when one already exists, removes the previous one
 * first.
 */
package com.dalvevel.fluorescence.ViewUtil;

import android.content.Context;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class QCChartBuilder extends XYChartBuilder {

    private Context context;

    /**
     * Values to plot; the array index of each value is its x coordinate.
     */
    private double[] array = null;

    private int xyText = 0xFF505050;
    private int backgroundCorlor = 0xFFFFFFFF;
    private int xyColor = 0xFF808080;

    /**
     * Index for the next series renderer. It must stay equal to the number of series already in
     * the dataset, or colours will land on the wrong series.
     */
    private int iSeriesIndex = 0;

    /**
     * The defaults match initReferenceData(3, 20, ...): the bands are 17..23, 14..26 and 11..29.
     */
    private double sd = 3;

    private double sd1L = 17;
    private double sd1H = 23;

    private double sd2L = 14;
    private double sd2H = 26;

    private double sd3L = 11;
    private double sd3H = 29;

    private double AV = 20;

    private Map<Integer, String> xLabelMap = new HashMap<>();

    /**
     * Counted in initData and read in initSeriesRenderer to add one renderer per point series.
     */
    private int iNormalPoint;
    private int iWarningPoint;
    private int iOutOfPoint;

    public QCChartBuilder(Context context, double[] array) {
        super(context);
        this.array = array;
        this.context = context;
    }

    /**
     * Derives all six band limits from AV and sd. For example, sd=2 and AV=10 give 8/12, 6/14 and
     * 4/16. Call it before initData and initRender, because both read these fields.
     */
    public void initReferenceData(double sd, double AV, boolean isShowCure) {
        this.sd1L = AV - sd;
        this.sd1H = AV + sd;

        this.sd2L = AV - 2 * sd;
        this.sd2H = AV + 2 * sd;

        this.sd3L = AV - 3 * sd;
        this.sd3H = AV + 3 * sd;

        this.AV = AV;		//Average Value

        this.sd = sd;
        this.isShowCure = isShowCure;
    }

    public void setXLabelMap(Map<Integer, String> map) {
        this.xLabelMap = map;
    }

    /**
     * Matches only when x is an existing index and y equals that element exactly, since doubles
     * are compared with ==. It returns false without looking when the curve is hidden.
     */
    public boolean clickPoint(double x, double y) {
        //Check this point is in arrays
        if(!isShowCure) {
            return false;
        }
        int i = 0;
        boolean isMatch = false;
        for(i = 0; i < array.length; i++) {
            if(i == x && array[i] == y) {
                isMatch = true;
                break;
            }
        }

        if(isMatch) {
            // oldY starts at -1, so this branch runs only after an earlier click has appended its
            // series.
            if(oldY >= 0) {
                // The earlier click series is always the last one, because it was appended after
                // every other series. Decrementing the index makes the new renderer go into the
                // same slot.
                mDataset.removeSeries(mDataset.getSeriesCount() - 1);
                iSeriesIndex--;
            }

            XYSeries xyClick = new XYSeries("Click");
            xyClick.add(x, y);
            oldX = x;
            oldY = y;
            mDataset.addSeries(xyClick);
            // Adds a black renderer for the click series just appended. mDataset, mRenderer and
            // repaint are inherited.
            addPointRenderer(mRenderer, 0xFF000000);

            repaint();

            return true;
        }

        return false;
    }

    private double oldX = -1;
    private double oldY = -1;

    /**
     * oldX starts at -1, so the first call selects index 0. At the last index the call returns
     * false.
     */
    public boolean setNextPointClick() {
        if(!isShowCure) {
            return false;
        }
        if(oldX < array.length - 1) {
            double x = oldX + 1;
            double y = array[(int)x];
            return clickPoint(x, y);
        }

        return false;
    }

    /**
     * Returns false when nothing is selected (oldX is -1) or when index 0 is already selected.
     */
    public boolean setPrevPointClick() {
        if(!isShowCure) {
            return false;
        }
        if(oldX > 0) {
            double x = oldX - 1;
            double y = array[(int)x];
            return clickPoint(x, y);
        }

        return false;
    }

    /**
     * Formats both doubles, for example "3.0,21.5". Before any click it gives "-1.0,-1.0".
     */
    public String getSelectPoint() {
        String pt = String.valueOf(oldX) + "," + String.valueOf(oldY);

        return pt;
    }

    private boolean isShowCure = false;
    @Override
    public void initData(XYMultipleSeriesDataset dataset) {
        String title = "Series " + (dataset.getSeriesCount() + 1);
        XYSeries xySeries = new XYSeries(title);

        //FL Data
        for (int i=0; i < array.length; i++){
            xySeries.add(i, array[i]);
        }

        // The curve series is always built but is added only when it is shown. Its renderer
        // follows the same rule, which keeps the indices aligned.
        if(isShowCure) {
            dataset.addSeries(xySeries);
        }

        //1sd
        XYSeries xy1sdL = new XYSeries("1sd");
        XYSeries xy1sdH = new XYSeries("1sd");
        for(int i=0; i < array.length; i++) {
            xy1sdL.add(i, sd1L);
            xy1sdH.add(i, sd1H);
        }
        dataset.addSeries(xy1sdL);
        dataset.addSeries(xy1sdH);

        //2sd
        XYSeries xy2sdL = new XYSeries("2sd");
        XYSeries xy2sdH = new XYSeries("2sd");
        for(int i=0; i < array.length; i++) {
            xy2sdL.add(i, sd2L);
            xy2sdH.add(i, sd2H);
        }
        dataset.addSeries(xy2sdL);
        dataset.addSeries(xy2sdH);

        //3sd
        XYSeries xy3sdL = new XYSeries("3sd");
        XYSeries xy3sdH = new XYSeries("3sd");
        for(int i=0; i < array.length; i++) {
            xy3sdL.add(i, sd3L);
            xy3sdH.add(i, sd3H);
        }
        dataset.addSeries(xy3sdL);
        dataset.addSeries(xy3sdH);

        //AV line
        XYSeries xyAV = new XYSeries("AV");
        for(int i=0; i < array.length; i++) {
            xyAV.add(i, AV);
        }
        dataset.addSeries(xyAV);

        // With the curve hidden, only the seven reference series exist.
        if(!isShowCure) {
            return;
        }

        //Normal Point
        iNormalPoint = 0;
        for(int i = 0; i < array.length; i++) {
            if(array[i] >= sd1L && array[i] <= sd1H) {
                XYSeries xyNormal = new XYSeries("Normal");
                xyNormal.add(i, array[i]);
                dataset.addSeries(xyNormal);
                iNormalPoint++;
            }
        }

        //Warning Point
        iWarningPoint = 0;
        for(int i = 0; i < array.length; i++) {
            // Both bounds are inclusive at the 2 sd limit. A value exactly on sd2H counts as a
            // warning, not as out of control.
            if((array[i] < sd1L && array[i] >= sd2L) ||
                    (array[i] > sd1H && array[i] <= sd2H)) {
                XYSeries xyWarning = new XYSeries("Warning");
                xyWarning.add(i, array[i]);
                dataset.addSeries(xyWarning);

                iWarningPoint++;
            }
        }

        //Out of Point
        iOutOfPoint = 0;
        for(int i = 0; i < array.length; i++) {
            if(array[i] < sd2L || array[i] > sd2H) {
                XYSeries xyOutOf = new XYSeries("Out Of Control");
                xyOutOf.add(i, array[i]);
                dataset.addSeries(xyOutOf);

                iOutOfPoint++;
            }
        }
    }

    @Override
    public void initRender(XYMultipleSeriesRenderer renderer) {
        renderer.setApplyBackgroundColor( true ) ;
        renderer.setBackgroundColor( backgroundCorlor ) ;
        renderer.setMarginsColor( Color.argb( 0, 11, 11,11 ) ) ;
        renderer.setAxesColor(xyColor) ;
        renderer.setInScroll(false);

        renderer.setLabelsColor(xyColor) ;
        renderer.setLabelsTextSize(12 ) ;
        renderer.setLegendTextSize(12 ) ;
        renderer.setShowLegend(false) ;

        renderer.setPanEnabled(false);
        renderer.setZoomEnabled(true);
        renderer.setZoomButtonsVisible(false) ;

        renderer.setPointSize(4) ;
        renderer.setYLabelsPadding( 10 ) ;                  //Padding between Y labels and axis
        renderer.setXLabelsPadding( 10 ) ;

        // Adds half an sd of margin beyond the 3 sd lines. With the defaults the range is 9.5 to
        // 30.5.
        renderer.setYAxisMin(sd3L - sd / 2);    //add padding to top and bottom
        renderer.setYAxisMax(sd3H + sd / 2);

        renderer.setXLabelsColor(xyText);
        // Setting the number of numeric labels to 0 leaves only the text labels taken from
        // xLabelMap. The Y axis below works the same way.
        renderer.setXLabels(0);
        for(int index : xLabelMap.keySet()) {
            renderer.addXTextLabel(index, xLabelMap.get(index));
        }
        renderer.setYLabelsColor(0,xyText);
        renderer.setYLabels(0);

        renderer.addYTextLabel(AV,"AV        ");
        renderer.addYTextLabel(sd1L,"1sd        ");
        renderer.addYTextLabel(sd1H,"1sd        ");
        renderer.addYTextLabel(sd2L,"2sd        ");
        renderer.addYTextLabel(sd2H,"2sd        ");
        renderer.addYTextLabel(sd3L,"3sd        ");
        renderer.addYTextLabel(sd3H,"3sd        ");

        renderer.setShowGridX(false);
        renderer.setShowGridY(false);

        //Set Series Render
        initSeriesRenderer(renderer);

        renderer.setClickEnabled(true);
        renderer.setSelectableBuffer(20);
    }

    private void initSeriesRenderer(XYMultipleSeriesRenderer renderer) {
        // Starts again from 0 so that indices follow the dataset order from its first series.
        iSeriesIndex = 0;
        // FL Data
        XYSeriesRenderer xyRenderer = new XYSeriesRenderer() ;
        if(isShowCure) {
            // The renderer is registered before it is configured. Because the same object is
            // configured afterwards, the settings still apply.
            renderer.addSeriesRenderer(iSeriesIndex++, xyRenderer) ;
        }
        xyRenderer.setPointStyle(PointStyle.CIRCLE);
        xyRenderer.setFillPoints( true );
        xyRenderer.setDisplayChartValues(true);
        xyRenderer.setDisplayChartValuesDistance(10);

        xyRenderer.setColor(0xFF66C3F0);           // LIGHT BLUE
        xyRenderer.setStroke(BasicStroke.SOLID );
        xyRenderer.setLineWidth( 3 );
        xyRenderer.setHighlighted(true);

        //1sd
        XYSeriesRenderer xyRenderer1sd = new XYSeriesRenderer() ;
        // One renderer object serves both the low and the high 1 sd line. The same pattern is used
        // for 2 sd and 3 sd.
        renderer.addSeriesRenderer(iSeriesIndex++, xyRenderer1sd) ;
        renderer.addSeriesRenderer(iSeriesIndex++, xyRenderer1sd) ;
        xyRenderer1sd.setDisplayChartValues(false);
        xyRenderer1sd.setColor(0xFF45DC1C);           // GREEN
        xyRenderer1sd.setStroke(BasicStroke.DASHED);
        xyRenderer1sd.setLineWidth( 1 );

        //2sd
        XYSeriesRenderer xyRenderer2sd = new XYSeriesRenderer() ;
        renderer.addSeriesRenderer(iSeriesIndex++, xyRenderer2sd) ;
        renderer.addSeriesRenderer(iSeriesIndex++, xyRenderer2sd) ;
        xyRenderer2sd.setDisplayChartValues(false);
        xyRenderer2sd.setColor(0xFFF59F42);           // ORANGE
        xyRenderer2sd.setStroke(BasicStroke.DASHED);
        xyRenderer2sd.setLineWidth( 1 );

        //3sd
        XYSeriesRenderer xyRenderer3sd = new XYSeriesRenderer() ;
        renderer.addSeriesRenderer(iSeriesIndex++, xyRenderer3sd) ;
        renderer.addSeriesRenderer(iSeriesIndex++, xyRenderer3sd) ;
        xyRenderer3sd.setDisplayChartValues(false);
        xyRenderer3sd.setColor(0xFF329DFD);           // BLUE
        xyRenderer3sd.setStroke(BasicStroke.SOLID);

        //AV line
        XYSeriesRenderer xyRendererAv = new XYSeriesRenderer() ;
        renderer.addSeriesRenderer(iSeriesIndex++, xyRendererAv) ;
        xyRendererAv.setDisplayChartValues(false);
        xyRendererAv.setColor(0xFF959595);           // GRAY
        xyRendererAv.setStroke(BasicStroke.SOLID);

        // Without the curve there are no point series, so no point renderers are added.
        if(!isShowCure) {
            return;
        }

        //Normal Point
        for(int i = 0; i < iNormalPoint; i++) {
            addPointRenderer(renderer, 0xFF2EEA6D);
        }

        //Warning Point
        for(int i = 0; i < iWarningPoint; i++) {
            addPointRenderer(renderer, 0xFFF3A242);
        }

        //Out of Point
        for(int i = 0; i < iOutOfPoint; i++) {
            addPointRenderer(renderer, 0xFFEA4443);
        }
    }

    /**
     * Appends a filled-circle renderer at the current index and advances the index. The result is
     * one renderer per point series, or for the click series.
     */
    private void addPointRenderer(XYMultipleSeriesRenderer renderer, int color) {
        XYSeriesRenderer xyRender = new XYSeriesRenderer() ;
        renderer.addSeriesRenderer(iSeriesIndex++, xyRender) ;

        xyRender.setDisplayChartValues(true);
        xyRender.setColor(color);

        xyRender.setPointStyle(PointStyle.CIRCLE);
        xyRender.setFillPoints(true);
        xyRender.setDisplayChartValuesDistance(10);

        xyRender.setStroke(BasicStroke.SOLID);
    }
}
