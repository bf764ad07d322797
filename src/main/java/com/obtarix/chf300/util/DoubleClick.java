/*
 * Returns true when a call comes less than 600 ms after the previous call. One static timestamp is
 * shared by all callers, and every call resets it.
 */
package com.obtarix.chf300.util;

public class DoubleClick{

    private static long lastClickTime ;
    public static boolean isFastDoubleClick(){
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( Math.abs(timeD) < 600 ) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }
}
