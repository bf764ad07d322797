// Stand-in for AChartEngine (not served by any registry): line strokes, as dash intervals (null = solid).
package org.achartengine.renderer;

public class BasicStroke {
    public static final BasicStroke SOLID = new BasicStroke(null);
    public static final BasicStroke DASHED = new BasicStroke(new float[]{10, 10});

    private final float[] mIntervals;

    private BasicStroke(float[] intervals) {
        mIntervals = intervals;
    }

    public float[] getIntervals() {
        return mIntervals;
    }
}
