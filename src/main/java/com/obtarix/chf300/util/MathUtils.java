package com.obtarix.chf300.util;

import java.math.BigDecimal;

public class MathUtils {

    /** 
     * array average 
     * @param value 
     * @return  average 
     */  
    public static double getAverage(double[] value){
        // Empty input returns 0 rather than NaN.
        if(value.length==0){
            return 0;
        }
        double sum=0;
        for (int i = 0; i < value.length; i++) {
            sum += value[i];
        }

        double va =sum/value.length;
        return  va;
    }  

    /**
     * Sample standard deviation: the square root of the squared deviations from the average,
     * summed and divided by (n - 1).
     * @param array values
     * @return 0 for fewer than two values
     */
    public static double getStandardDevition(double[] array){
        double squareSum = 0;
        if (array.length <= 1) {
            return 0;
        }
        for (int i = 0; i < array.length; i++) {
            // The average is recomputed twice per element, so cost grows with the square of the
            // length.
            squareSum += (array[i] - getAverage(array)) * (array[i] - getAverage(array));
        }
        return Math.sqrt(squareSum / (array.length - 1));
    } 

    /**
     * Rounds half up to the given number of decimal places.
     * @param i value
     * @param j number of decimal places
     * @return rounded value
     */
    public static double reserveDecimals(double i,int j) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 to 2 places gives 2.67,
        // not 2.68.
        BigDecimal bigDecimal=new BigDecimal(i);
        return bigDecimal.setScale(j, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
