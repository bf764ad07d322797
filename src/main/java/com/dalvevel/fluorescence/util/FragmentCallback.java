/*
 * Declares callbacks that toggle tab enabling and deliver temperature readings as doubles.
 */
package com.dalvevel.fluorescence.util;

public interface FragmentCallback {
        void setTabEnable(boolean enable);

        void receiveTemperature(double t);

        // ENV环境温度被接收
        void reveiveENVTemperature(double t);
}
