// Stand-in for AChartEngine (not served by any registry): the point styles the charts use.
package org.achartengine.chart;

/**
 * AChartEngine also has X, TRIANGLE, SQUARE and DIAMOND.
 */
public enum PointStyle {
    /** no marker, only the line */
    POINT,
    CIRCLE
}
