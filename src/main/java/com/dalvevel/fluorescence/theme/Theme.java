/*
 * Lists the two color themes; ordinal 0 is Blue and 1 is Orange.
 */
package com.dalvevel.fluorescence.theme;

public enum Theme {

    Blue,
    Orange
}
