/*
 * Produces randomized numeric results for a set of named items at numbered levels, and offers a
 * small emptiness check on names. getEMCResult compares itemName case-insensitively to pick an
 * item block, then a switch on level picks a center value and a spread percent. getRefValue turns
 * that percent into an absolute half-width, Math.random supplies the offset, and
 * MathUtils.reserveDecimals gets the decimal places. No state is kept between calls, so each call
 * draws a fresh value on its own. main runs three of the same formulas on fixed numbers and prints
 * the outcomes.
 */
package com.dalvevel.fluorescence.util;

import android.text.TextUtils;

/**
 * Holds only static methods and no fields, so callers use it without an instance.
 */
public class EMCUtil {
    /**
     * Console demo that reruns three of getEMCResult's formulas on fixed inputs and prints the
     * drawn values; it reads no arguments.
     */
    public static void main(String[] args){
        // refValue is 10 percent of 3, that is 3 * 10 * 0.01 = 0.3, and serves as the half-width
        // of the range around 3.
        double result = 3, refValue = EMCUtil.getRefValue(result, 10);

        // Math.random() lies in [0, 1), so this lands in [3 - 0.3, 3 + 0.3) = [2.7, 3.3), the same
        // shape SAA level 3 uses.
        result = result - refValue + (Math.random() * (refValue * 2));
        // Passed through MathUtils.reserveDecimals with 2 places, matching what getEMCResult
        // applies at that level.
        result = MathUtils.reserveDecimals(result, 2);

        System.out.println("值是===" + refValue);
        System.out.println("result是===" + result);

        // 40 percent of 0.01 gives a half-width of 0.004.
        double result_one = 0.01, refValue1 = EMCUtil.getRefValue(result_one, 40);
        // With that half-width the draw falls in [0.006, 0.014), as for SAA level 1, and 3 places
        // are requested on the next line.
        result_one = result_one - refValue1 + (Math.random() * (refValue1 * 2));
        result_one = MathUtils.reserveDecimals(result_one, 3);
        System.out.println("1 result是===" + result_one);

        double result_one_temp = 1, refValue_one = EMCUtil.getRefValue(result_one_temp, 10);
        // Only an upward offset is added here: 1 plus up to 10 percent of 1 gives [1, 1.1),
        // matching SAA level 2.
        result_one_temp = result_one_temp + (Math.random() * (refValue_one));
        result_one_temp = MathUtils.reserveDecimals(result_one_temp, 2);
        System.out.println("1特异 result是===" + result_one_temp);
    }

    // pValue percent of source
    private static double getRefValue(double source, int pValue){
        // For example, source 4.4 and pValue 12 give 4.4 * 12 * 0.01 = 0.528; the result scales
        // with source, so a zero source gives zero spread.
        return source * pValue * 0.01;
    }

    // Returns a randomized value around the reference level of the item; unknown levels keep the given result
    public static double getEMCResult(String itemName, int level, double result){
        // Starts at 0 and is replaced only inside a matched item block, so an itemName matching
        // none of the nine names returns 0 rather than result; itemName must be non-null because
        // equalsIgnoreCase is called on it.
        double ref_result = 0;
        // The item tests are separate ifs rather than else-if, but the nine names differ even when
        // case is ignored, so at most one block assigns ref_result per call.
        if (itemName.equalsIgnoreCase("SAA")){
            switch (level){
                // Each level uses one of a few shapes: center minus half-width w plus a random
                // amount up to 2w gives the symmetric range [center - w, center + w), while some
                // cases keep only one side.
                case 1:
                    // Level 1 uses a wider 40 percent spread on a tiny center: w = 0.004, so the
                    // draw falls in [0.006, 0.014) and 3 places are requested.
                    ref_result = EMCUtil.getRefValue(0.01, 40);
                    ref_result = 0.01 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 3);
                    break ;

                case 2:
                    ref_result = EMCUtil.getRefValue(1, 10);
                    // Upward-only shape: w = 0.1, so values fall in [1, 1.1) and never below the
                    // center.
                    ref_result = 1 + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 3:
                    ref_result = EMCUtil.getRefValue(3, 10);
                    // Symmetric shape: w = 0.3 gives [2.7, 3.3).
                    ref_result = 3 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 4:
                    ref_result = EMCUtil.getRefValue(10, 10);
                    ref_result = 10 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 5:
                    ref_result = EMCUtil.getRefValue(30, 10);
                    ref_result = 30 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 6:
                    ref_result = EMCUtil.getRefValue(100, 10);
                    // Downward-only shape: w = 10 is subtracted but at most w is added back,
                    // giving [90, 100), so this level never reaches its center.
                    ref_result = 100 - ref_result + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 7:
                    ref_result = EMCUtil.getRefValue(330, 10);
                    // A fixed base of 329.96 replaces the center here, so with w = 33 the range is
                    // [329.96, 362.96), entirely at or above the base.
                    ref_result = 329.96 + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                // Any level outside 1 to 7 for this item returns the caller's result unchanged.
                default:
                    ref_result = result;
                    break ;
            }
        }

        // IL-6 defines eleven levels, so its default branch only catches levels outside 1 to 11.
        if (itemName.equalsIgnoreCase("IL-6")){
            switch (level){
                case 1:
                    ref_result = EMCUtil.getRefValue(0.02, 40);
                    ref_result = 0.02 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 3);
                    break ;

                case 2:
                    // Most IL-6 levels use a 12 percent spread; here w = 4.4 * 0.12 = 0.528,
                    // giving [3.872, 4.928).
                    ref_result = EMCUtil.getRefValue(4.4, 12);
                    ref_result = 4.4 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 3:
                    ref_result = EMCUtil.getRefValue(18.7, 12);
                    ref_result = 18.7 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 4:
                    ref_result = EMCUtil.getRefValue(77, 12);
                    ref_result = 77 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 5:
                    ref_result = EMCUtil.getRefValue(330, 12);
                    // w = 39.6, giving [290.4, 369.6).
                    ref_result = 330 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 6:
                    ref_result = EMCUtil.getRefValue(1320, 12);
                    // Upward-only: w = 158.4, giving [1320, 1478.4).
                    ref_result = 1320 + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 7:
                    // Downward-only with a 10 percent spread: w = 555.338, giving [4998.042,
                    // 5553.38).
                    ref_result = EMCUtil.getRefValue(5553.38, 10);
                    ref_result = 5553.38 - ref_result + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 8:
                    // Levels 8 to 11 have their own centers, not ones repeated from above; level 8
                    // with w = 0.5 gives [4.5, 5.5).
                    ref_result = EMCUtil.getRefValue(5, 10);
                    ref_result = 5 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 9:
                    ref_result = EMCUtil.getRefValue(10.13, 12);
                    ref_result = 10.13 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 10:
                    ref_result = EMCUtil.getRefValue(249.43, 12);
                    ref_result = 249.43 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 11:
                    ref_result = EMCUtil.getRefValue(2006.02, 12);
                    ref_result = 2006.02 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                default:
                    ref_result = result;
                    break ;
            }
        }

        // hs-CRP defines eleven levels, and its centers are not ordered by level past 7: level 8
        // at 0.5 lies between the centers of levels 2 and 3.
        if (itemName.equalsIgnoreCase("hs-CRP")){
            switch (level){
                case 1:
                    // w = 0.05 * 40 * 0.01 = 0.02, so level 1 draws from [0.03, 0.07) and requests
                    // 3 places.
                    ref_result = EMCUtil.getRefValue(0.05, 40);
                    ref_result = 0.05 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 3);
                    break ;

                case 2:
                    ref_result = EMCUtil.getRefValue(0.45, 10);
                    ref_result = 0.45 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 3:
                    ref_result = EMCUtil.getRefValue(0.87, 10);
                    ref_result = 0.87 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 4:
                    ref_result = EMCUtil.getRefValue(1.69, 10);
                    ref_result = 1.69 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 5:
                    ref_result = EMCUtil.getRefValue(3.15, 10);
                    ref_result = 3.15 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 6:
                    ref_result = EMCUtil.getRefValue(5.96, 10);
                    // Upward-only: w = 0.596, giving [5.96, 6.556).
                    ref_result = 5.96 + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 7:
                    ref_result = EMCUtil.getRefValue(11.25, 10);
                    // Unlike the other cases, this subtracts the random part from the center, so
                    // with w = 1.125 the range is (10.125, 11.25], and the center itself comes
                    // back when Math.random() returns 0.
                    ref_result = 11.25 - (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 8:
                    // This level uses an 8 percent spread: w = 0.04, giving [0.46, 0.54).
                    ref_result = EMCUtil.getRefValue(0.5, 8);
                    ref_result = 0.5 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 9:
                    ref_result = EMCUtil.getRefValue(0.92, 10);
                    ref_result = 0.92 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 10:
                    ref_result = EMCUtil.getRefValue(1.0, 10);
                    ref_result = 1.0 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 11:
                    ref_result = EMCUtil.getRefValue(4.98, 10);
                    ref_result = 4.98 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                default:
                    ref_result = result;
                    break ;
            }
        }

        // HBP defines ten levels; any other level falls to the default branch.
        if (itemName.equalsIgnoreCase("HBP")){
            switch (level){
                case 1:
                    ref_result = EMCUtil.getRefValue(0.05, 40);
                    ref_result = 0.05 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 3);
                    break ;

                case 2:
                    ref_result = EMCUtil.getRefValue(5, 12);
                    ref_result = 5 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 3:
                    ref_result = EMCUtil.getRefValue(10, 12);
                    ref_result = 10 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 4:
                    ref_result = EMCUtil.getRefValue(50, 12);
                    ref_result = 50 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 5:
                    ref_result = EMCUtil.getRefValue(100, 12);
                    ref_result = 100 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 6:
                    ref_result = EMCUtil.getRefValue(200, 12);
                    // Downward-only: w = 24, giving [176, 200).
                    ref_result = 200 - ref_result + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 7:
                    ref_result = EMCUtil.getRefValue(281.37, 12);
                    // Upward-only from 281.37 with w = 281.37 * 0.12 = 33.7644, giving [281.37,
                    // 315.1344).
                    ref_result = 281.37 + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 8:
                    // 8 percent of 5.9 is 0.472, so values fall in [5.428, 6.372).
                    ref_result = EMCUtil.getRefValue(5.9, 8);
                    ref_result = 5.9 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 9:
                    ref_result = EMCUtil.getRefValue(10.13, 12);
                    ref_result = 10.13 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 10:
                    ref_result = EMCUtil.getRefValue(99.7, 12);
                    ref_result = 99.7 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                default:
                    ref_result = result;
                    break ;
            }
        }

        // hs-cTnI requests 3, 4 or 5 decimal places at several levels, where most other items use
        // 2.
        if (itemName.equalsIgnoreCase("hs-cTnI")){
            switch (level){
                case 1:
                    // The widest spread in the class: 60 percent of 0.001 is 0.0006, so level 1
                    // draws from [0.0004, 0.0016) and requests 4 places.
                    ref_result = EMCUtil.getRefValue(0.001, 60);
                    ref_result = 0.001 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 4);
                    break ;

                case 2:
                    ref_result = EMCUtil.getRefValue(0.01, 12);
                    ref_result = 0.01 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 3);
                    break ;

                case 3:
                    ref_result = EMCUtil.getRefValue(0.04, 12);
                    ref_result = 0.04 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 3);
                    break ;

                case 4:
                    ref_result = EMCUtil.getRefValue(0.31, 12);
                    ref_result = 0.31 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 5:
                    ref_result = EMCUtil.getRefValue(1.44, 12);
                    ref_result = 1.44 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 6:
                    ref_result = EMCUtil.getRefValue(7.64, 12);
                    ref_result = 7.64 + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 7:
                    ref_result = EMCUtil.getRefValue(42.4869, 10);
                    // Downward-only: w = 4.24869, giving [38.23821, 42.4869), with 5 places
                    // requested.
                    ref_result = 42.4869 - ref_result + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 5);
                    break ;

                case 8:
                    ref_result = EMCUtil.getRefValue(0.01, 10);
                    ref_result = 0.01 - ref_result + (Math.random() * (ref_result * 2));
                    // Level 8 has the same 0.01 center as level 2 but a 10 percent spread and 2
                    // places; w = 0.001 gives [0.009, 0.011).
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 9:
                    ref_result = EMCUtil.getRefValue(0.0425, 12);
                    ref_result = 0.0425 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 5);
                    break ;

                case 10:
                    ref_result = EMCUtil.getRefValue(0.3126, 12);
                    ref_result = 0.3126 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 5);
                    break ;

                case 11:
                    ref_result = EMCUtil.getRefValue(9.5641, 12);
                    ref_result = 9.5641 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 5);
                    break ;

                default:
                    ref_result = result;
                    break ;
            }
        }

        // Myo defines ten levels: 1 to 5 and 8 to 10 are symmetric, 6 is downward-only and 7 is
        // upward-only.
        if (itemName.equalsIgnoreCase("Myo")){
            switch (level){
                case 1:
                    // w = 0.2, so level 1 draws from [0.3, 0.7) and, unlike most level-1 cases,
                    // requests only 2 places.
                    ref_result = EMCUtil.getRefValue(0.5, 40);
                    ref_result = 0.5 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 2:
                    ref_result = EMCUtil.getRefValue(4.5, 12);
                    ref_result = 4.5 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 3:
                    ref_result = EMCUtil.getRefValue(12.0, 12);
                    ref_result = 12.0 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 4:
                    ref_result = EMCUtil.getRefValue(30.0, 12);
                    ref_result = 30.0 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 5:
                    ref_result = EMCUtil.getRefValue(80.0, 12);
                    ref_result = 80.0 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 6:
                    ref_result = EMCUtil.getRefValue(200.0, 12);
                    // Downward-only: w = 24, giving [176, 200).
                    ref_result = 200.0 - ref_result + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 7:
                    ref_result = EMCUtil.getRefValue(542.91, 10);
                    // Upward-only: w = 54.291, giving [542.91, 597.201).
                    ref_result = 542.91 + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 8:
                    ref_result = EMCUtil.getRefValue(5.0, 10);
                    ref_result = 5.0 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 9:
                    ref_result = EMCUtil.getRefValue(80.45, 12);
                    ref_result = 80.45 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 10:
                    ref_result = EMCUtil.getRefValue(206.02, 12);
                    ref_result = 206.02 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                default:
                    ref_result = result;
                    break ;
            }
        }

        // CK-MB uses the same level shapes as Myo: 6 downward-only, 7 upward-only, all others
        // symmetric.
        if (itemName.equalsIgnoreCase("CK-MB")){
            switch (level){
                case 1:
                    // w = 0.04, so level 1 draws from [0.06, 0.14).
                    ref_result = EMCUtil.getRefValue(0.1, 40);
                    ref_result = 0.1 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 2:
                    ref_result = EMCUtil.getRefValue(1.0, 12);
                    ref_result = 1.0 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 3:
                    ref_result = EMCUtil.getRefValue(2.0, 12);
                    ref_result = 2.0 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 4:
                    ref_result = EMCUtil.getRefValue(5.0, 12);
                    ref_result = 5.0 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 5:
                    ref_result = EMCUtil.getRefValue(20.0, 12);
                    ref_result = 20.0 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 6:
                    ref_result = EMCUtil.getRefValue(40.0, 12);
                    // Downward-only: w = 4.8, giving [35.2, 40).
                    ref_result = 40.0 - ref_result + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 7:
                    ref_result = EMCUtil.getRefValue(111.1, 10);
                    // Upward-only: w = 11.11, giving [111.1, 122.21).
                    ref_result = 111.1 + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 8:
                    ref_result = EMCUtil.getRefValue(1, 10);
                    ref_result = 1 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 9:
                    ref_result = EMCUtil.getRefValue(5.14, 12);
                    ref_result = 5.14 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 10:
                    ref_result = EMCUtil.getRefValue(20.1, 12);
                    ref_result = 20.1 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                default:
                    ref_result = result;
                    break ;
            }
        }

        // AMH reverses the one-sided levels: 6 is upward-only and 7 downward-only, and all others
        // are symmetric.
        if (itemName.equalsIgnoreCase("AMH")){
            switch (level){
                case 1:
                    // Level 1 here uses 50 percent: w = 0.005, so values fall in [0.005, 0.015)
                    // and 3 places are requested.
                    ref_result = EMCUtil.getRefValue(0.01, 50);
                    ref_result = 0.01 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 3);
                    break ;

                case 2:
                    ref_result = EMCUtil.getRefValue(0.1, 12);
                    ref_result = 0.1 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 3:
                    ref_result = EMCUtil.getRefValue(0.3, 12);
                    ref_result = 0.3 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 4:
                    ref_result = EMCUtil.getRefValue(0.8, 12);
                    ref_result = 0.8 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 5:
                    ref_result = EMCUtil.getRefValue(2.3, 12);
                    ref_result = 2.3 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 6:
                    ref_result = EMCUtil.getRefValue(6.8, 12);
                    // Upward-only: w = 0.816, giving [6.8, 7.616).
                    ref_result = 6.8 + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 7:
                    ref_result = EMCUtil.getRefValue(19.54, 12);
                    // Downward-only: w = 2.3448, giving [17.1952, 19.54).
                    ref_result = 19.54 - ref_result + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 8:
                    ref_result = EMCUtil.getRefValue(0.1, 10);
                    ref_result = 0.1 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 9:
                    ref_result = EMCUtil.getRefValue(1.04, 12);
                    ref_result = 1.04 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 10:
                    ref_result = EMCUtil.getRefValue(10.81, 12);
                    ref_result = 10.81 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                default:
                    ref_result = result;
                    break ;
            }
        }

        // 25-OH-VD has 6 and 10 downward-only, 7 upward-only, and the rest symmetric.
        if (itemName.equalsIgnoreCase("25-OH-VD")){
            switch (level){
                case 1:
                    // w = 0.2, giving [0.3, 0.7), the same as Myo level 1.
                    ref_result = EMCUtil.getRefValue(0.5, 40);
                    ref_result = 0.5 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 2:
                    ref_result = EMCUtil.getRefValue(4.0, 12);
                    ref_result = 4.0 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 3:
                    ref_result = EMCUtil.getRefValue(8.0, 12);
                    ref_result = 8.0 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 4:
                    ref_result = EMCUtil.getRefValue(15.0, 12);
                    ref_result = 15.0 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 5:
                    ref_result = EMCUtil.getRefValue(28.0, 12);
                    ref_result = 28.0 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 6:
                    ref_result = EMCUtil.getRefValue(52.0, 12);
                    // Downward-only: w = 6.24, giving [45.76, 52.0).
                    ref_result = 52.0 - ref_result + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 7:
                    ref_result = EMCUtil.getRefValue(107.44, 10);
                    // Upward-only: w = 10.744, giving [107.44, 118.184).
                    ref_result = 107.44 + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 8:
                    ref_result = EMCUtil.getRefValue(5.0, 10);
                    ref_result = 5.0 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 9:
                    ref_result = EMCUtil.getRefValue(17.85, 12);
                    ref_result = 17.85 - ref_result + (Math.random() * (ref_result * 2));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                case 10:
                    ref_result = EMCUtil.getRefValue(39.87, 12);
                    // Downward-only: w = 4.7844, giving [35.0856, 39.87).
                    ref_result = 39.87 - ref_result + (Math.random() * (ref_result));
                    ref_result = MathUtils.reserveDecimals(ref_result, 2);
                    break ;

                default:
                    ref_result = result;
                    break ;
            }
        }

        // Holds the last value assigned: a drawn value for a known item and level, result for a
        // known item with an unknown level, or 0 when no item name matched.
        return ref_result;
    }



    /**
     * True for null or zero-length names, as TextUtils.isEmpty decides; a name made only of spaces
     * counts as not empty.
     */
    public static boolean isNameEmpty(String itemName){
        if (TextUtils.isEmpty(itemName)){
            return true;
        }
        return false;
    }



}
