/*
 * True only when Global reports both guest type 1 and color theme 1.
 */
package com.dalvevel.fluorescence.util;

public class CommonUtil {
    public static boolean isEasy1LOrange() {
        return Global.getInstance().getGuestType() == 1 && Global.getInstance().getColorTheme() == 1;
    }
}
