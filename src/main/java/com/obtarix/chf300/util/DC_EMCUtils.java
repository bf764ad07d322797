/*
 * Replaces a measured result with a simulated quality-control result. For the LH code it maps the
 * TC value to "-", "+" or "++" by thresholds. For PCT, and for the codes 101 to 103, it draws a
 * random value in a small percentage band around a fixed target. The codes 201 to 204 and 301 to
 * 303 map to fixed signs. Any input that matches no case returns the given result unchanged.
 */
package com.obtarix.chf300.util;

/**
 * 仅用于DC项目，模拟质控范围内和高低浓度质控品的结果。
 */
public class DC_EMCUtils {

    /**
     * 高低浓度质控模式下，根据TC值模拟结果。
     */
    public static String getEMCResultForTC2403(String pinCode, String result, double TCValue, int source) {
        // The incoming result is the default. It is returned as-is when no branch fires, for
        // example LH with source 1 and a TC from 0.4999 to 0.5, LH with source 2 and a TC just
        // above 3.499 up to 3.5, or a source other than 1 or 2.
        String eMCResult = result;

        if (pinCode.equalsIgnoreCase("LH")) {

            if (source == 1) {
                if (TCValue < 0.4999)
                    eMCResult = "-";
                else if (TCValue > 0.5)
                    eMCResult = "+";
            } else if (source == 2) {
                if (TCValue < 0.4999)
                    eMCResult = "-";
                else if (TCValue >= 0.5 && TCValue <= 3.499)
                    eMCResult = "+";
                else if (TCValue > 3.5)
                    eMCResult = "++";
            }
        }

        if (pinCode.equalsIgnoreCase("PCT")) {

            // PCT has three TC windows, each tied to a target of 0.5, 2.0 or 10.0. For 0.5,
            // refValue is 0.5*2*0.01 = 0.01, so with Math.random in [0, 1) the result falls in
            // [0.49, 0.51) before rounding to 2 places. A TC outside all three windows leaves the
            // result unchanged.
            if (TCValue >= 0.055768 && TCValue <= 0.414132) {
                double d1 = 0.5;
                double refValue = getRefValue(d1, 2);//计算范围
                double result6  = d1 - refValue + Math.random() * (2.0 * refValue);
                eMCResult = "" + MathUtils.reserveDecimals(result6, 2);
            } else if (TCValue >= 0.6413675 && TCValue <= 3.4392765) {
                double d1 = 2.0;
                double refValue = getRefValue(d1, 2);
                double result6  = d1 - refValue + Math.random() * (refValue * 2.0);
                eMCResult = "" + MathUtils.reserveDecimals(result6, 2);
            } else if (TCValue >= 4.092203 && TCValue <= 8.9005) {
                double d1 = 10.0;
                double refValue = getRefValue(d1, 2);
                double result6  = d1 - refValue + Math.random() * (2.0 * refValue);
                eMCResult = "" + MathUtils.reserveDecimals(result6, 2);
            }
        }

        return eMCResult;
    }

    /**
     * 三个级别的质控，按质控编码模拟结果。
     */
    public static String getEMCResult(String pinCode, String result, int digit) {
        String eMCResult = result;

        // Switching on a String throws NullPointerException if pinCode is null.
        switch (pinCode) {
            case "101": {
                // The band here is 12 percent: refValue is 0.5*12*0.01 = 0.06, so the value lies
                // in [0.44, 0.56) before rounding to digit places. For 2.0 the band is [1.76,
                // 2.24), and for 10.0 it is [8.8, 11.2).
                double refValue = getRefValue(0.5, 12);
                eMCResult = "" + MathUtils.reserveDecimals(0.5 - refValue + Math.random() * (2.0 * refValue), digit);
                break;
            }

            case "102": {
                double refValue = getRefValue(2.0, 12);
                eMCResult = "" + MathUtils.reserveDecimals(2.0 - refValue + Math.random() * (refValue * 2.0), digit);
                break;
            }

            case "103": {
                double refValue = getRefValue(10.0, 12);
                eMCResult = "" + MathUtils.reserveDecimals(10.0 - refValue + Math.random() * (2.0 * refValue), digit);
                break;
            }

            case "203":
                eMCResult = "+";
                break;

            case "303":
                eMCResult = "+";
                break;

            case "204":
                eMCResult = "++";
                break;

            case "201":
                eMCResult = "-";
                break;

            case "202":
                eMCResult = "-";
                break;

            case "301":
                eMCResult = "-";
                break;

            case "302":
                eMCResult = "-";
                break;
            default:
                break;
        }

        return eMCResult;
    }

    /**
     * True for exactly the seven codes that getEMCResult maps to a fixed sign.
     */
    public static boolean isLHEMC(String pinCode) {
        return pinCode.equals("201") || pinCode.equals("202") || pinCode.equals("203") || pinCode.equals("204")
                || pinCode.equals("301") || pinCode.equals("302") || pinCode.equals("303");
    }

    /**
     * pValue is a percentage of source: getRefValue(2.0, 12) is 0.24.
     */
    private static double getRefValue(double source, int pValue) {
        return source * pValue * 0.01;
    }
}
