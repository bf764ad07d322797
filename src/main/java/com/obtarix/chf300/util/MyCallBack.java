/*
 * Declares one callback method with no arguments and no result.
 */
package com.obtarix.chf300.util;

public interface MyCallBack {
    public void sendCallBack();
}
