/*
 * Flags a click within 800 ms of the last accepted one; only accepted clicks reset the shared
 * static timestamp.
 */
package com.dalvevel.fluorescence.util;

public class DoubleClick {

    private static long lastClickTime;

    public static boolean  isFastDoubleClick() {
            long time = System.currentTimeMillis();
            long timeDiff = time - lastClickTime;

            if ( 0 < timeDiff && timeDiff  < 800 ) {
                return  true;
            } else {
                lastClickTime = time;
                return  false;
            }

    }
}
