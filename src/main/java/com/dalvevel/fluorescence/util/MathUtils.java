/*
 * Small numeric helpers: the mean, the sample standard deviation, and half-up rounding to a chosen
 * number of decimals.
 */
package com.dalvevel.fluorescence.util;

import java.math.BigDecimal;

public class MathUtils {

    //求平均值
    public static double getAverage(double[] val) {
        if (val.length == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < val.length; i++) {
            sum = (sum + val[i]);
        }
        return sum / val.length;
    }

    //求各值与平均值之差的平方和,除以(n-1)后开方
    public static double getStandardDevition(double[] val) {
        double sum = 0.0;
        if (val.length <= 1) {
            return 0;
        }
        for (int i = 0; i < val.length; i++) {
            // Sample deviation: {2, 4} has mean 3 and squares summing to 2, which divided by 1
            // gives about 1.414.
            sum = sum + (val[i] - getAverage(val)) * (val[i] - getAverage(val));
        }
        return Math.sqrt(sum / (val.length - 1));
    }

    /**
     * @param val 需要保留几位小数点的数值
     * @param scale 小数点后面保留的位数
     */
    public static double reserveDecimals(double val,int scale){
        // BigDecimal(double) keeps the double's exact binary value, so 2.675 at scale 2 yields
        // 2.67, not 2.68.
        BigDecimal bigDecimal = new BigDecimal(val);
        double value = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        return value;

    }

}
