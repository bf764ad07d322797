/*
 * A callback whose OK method receives a string named pass and whose cancel method takes nothing.
 */
package com.dalvevel.fluorescence.util;

public interface MyPassDialogInterface {
    void okListener(String pass);

    void cancelListener();
}
