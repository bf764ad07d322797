/*
 * Inverts a four-parameter logistic: x = c*((a - y)/(y - b))^(1/d), returning 0 for NaN.
 */
package com.dalvevel.fluorescence.arithmetic;

public class PLC4 {

    public static double GetXVal(double yVal, double[] bConsistence){

        double var = Math.pow((bConsistence[0] - yVal )/(yVal - bConsistence[1]), (1.0f/bConsistence[3])) * bConsistence[2];

        if(Double.isNaN(var)){
            var = 0;
        }

        return var;


    }
}
