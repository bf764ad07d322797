/*
 * One parameterless notification hook; the caller decides when sendCallBack fires.
 */
package com.dalvevel.fluorescence.util;

public interface MyCallBack {

    void sendCallBack();
}
