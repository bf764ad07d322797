/*
 * Builds up to 16 points for drawing a fitted curve: createMX spaces ls_count concentrations from
 * minC to maxC, optionally split at midC, and createMY evaluates degree-6 polynomial coefficients
 * at each one. In split mode createMX sets p to the first index above midC, and createMY picks
 * coefficients a0 or a1 by comparing each x with midC.
 */
package com.dalvevel.fluorescence.arithmetic;

import java.math.BigDecimal;

/**
 *
 * 产生曲线
 *
 */

public class XYCreater {

    /**
     * Set only by createMX in split mode.
     */
    public int p = 0; // 拐点位置索引

    /*********************************************************
     * 生成横坐标 subParagraph 为 true 时分段
     */
    public double[] createMX(double maxC, double minC, double midC, boolean subParagraph, int ls_count) {

        int lint_avgNum, lint_avgNum_1, lint_avgNum_2;
        // The array has 16 slots, so ls_count must be at most 16; slots past ls_count stay 0.
        double[] daa_MX = new double[16];

        daa_MX[0] = minC;
        daa_MX[ls_count - 1] = maxC;

        if (subParagraph) {

            // The ls_count-3 interior points are split, the odd one going above midC; e.g.
            // ls_count 8 puts 2 below, midC at index 3, 3 above and p = 4.
            lint_avgNum = (ls_count - 3) / 2;
            lint_avgNum_1 = (ls_count - 3) % 2;
            lint_avgNum_2 = lint_avgNum + lint_avgNum_1;

            double ld_temp = (midC - minC) / (lint_avgNum + 1.0);
            double ld_temp2 = (maxC - midC) / (lint_avgNum_2 + 1.0);

            daa_MX[lint_avgNum + 1] = midC;

            p = lint_avgNum + 2;

            for (int i = 0; i < lint_avgNum; i++) {
                // Interior points are rounded half-up to one decimal; endpoints and midC keep
                // their given values.
                daa_MX[i + 1] = new BigDecimal(minC + ld_temp * (i + 1)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            }

            for (int i = 0; i < lint_avgNum_2; i++) {
                daa_MX[lint_avgNum + 2 + i] = new BigDecimal(midC + ld_temp2 * (i + 1)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        } else {

            // Even spacing; e.g. minC 0, maxC 10, ls_count 5 gives 0, 2.5, 5, 7.5, 10.
            double ld_temp = (maxC - minC) / (ls_count - 1.0);

            for (int i = 0; i < ls_count - 2; i++) {
                daa_MX[i + 1] = new BigDecimal(minC + ld_temp * (i + 1)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        }

        return daa_MX;
    }

    /***
     * 获取Y轴点数据 a 标准曲线系数
     */
    public double[] createMY(double[] a0, double[] a1, double[] mx, double midC, double minC, boolean subParagraph, boolean LogarithmicCurve, int ls_count) {

        // a0 and a1 each need at least 7 coefficients, lowest power first.
        double[] daa_MY = new double[16];

        double lb_temp;
        double llf_temp;
        if (subParagraph) {
            for (int i = 0; i < ls_count; i++) {

                if (LogarithmicCurve) {   //作为对数曲线使用

                    // A non-positive x has no logarithm, so its y is set to minC and the
                    // polynomial is skipped.
                    if (mx[i] <= 0) {
                        daa_MY[i] = minC;
                        lb_temp = mx[i];
                        continue;
                    }

                    lb_temp = Math.log10(mx[i]);
                } else {
                    lb_temp = mx[i];
                }

                // The segment test uses the raw x, not its logarithm, and x equal to midC uses a0.
                if (mx[i] <= midC) {
                    llf_temp = a0[0] + a0[1] * lb_temp +
                            a0[2] * lb_temp * lb_temp +
                            a0[3] * lb_temp * lb_temp * lb_temp +
                            a0[4] * lb_temp * lb_temp * lb_temp * lb_temp +
                            a0[5] * lb_temp * lb_temp * lb_temp * lb_temp * lb_temp +
                            a0[6] * lb_temp * lb_temp * lb_temp * lb_temp * lb_temp * lb_temp;
                } else {
                    llf_temp = a1[0] + a1[1] * lb_temp +
                            a1[2] * lb_temp * lb_temp +
                            a1[3] * lb_temp * lb_temp * lb_temp +
                            a1[4] * lb_temp * lb_temp * lb_temp * lb_temp +
                            a1[5] * lb_temp * lb_temp * lb_temp * lb_temp * lb_temp +
                            a1[6] * lb_temp * lb_temp * lb_temp * lb_temp * lb_temp * lb_temp;
                }
                daa_MY[i] = llf_temp;
            }
        } else {
            for (int i = 0; i < ls_count; i++) {

                if (LogarithmicCurve) {    //作为对数曲线使用

                    if (mx[i] <= 0) {
                        daa_MY[i] = minC;
                        lb_temp = mx[i];
                        continue;
                    }

                    lb_temp = Math.log10(mx[i]);
                } else {
                    lb_temp = mx[i];
                }
                llf_temp = a0[0] + a0[1] * lb_temp +
                        a0[2] * lb_temp * lb_temp +
                        a0[3] * lb_temp * lb_temp * lb_temp +
                        a0[4] * lb_temp * lb_temp * lb_temp * lb_temp +
                        a0[5] * lb_temp * lb_temp * lb_temp * lb_temp * lb_temp +
                        a0[6] * lb_temp * lb_temp * lb_temp * lb_temp * lb_temp * lb_temp;

                daa_MY[i] = llf_temp;
            }
        }

        return daa_MY;
    }

}
