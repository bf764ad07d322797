/*
 * A callback with an OK method and a cancel method, neither taking arguments.
 */
package com.dalvevel.fluorescence.util;

public interface MyDialogInterface {
    void okListener();

    void cancelListener();
}
