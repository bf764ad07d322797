/*
 * Declares two no-argument callbacks, okListener and cancelListener, for an implementer to supply.
 */
package com.obtarix.chf300.dialog;

/**
 * Dialog通用接口
 */
public interface MyDialogInterface {


    void okListener();


    void cancelListener();


}
