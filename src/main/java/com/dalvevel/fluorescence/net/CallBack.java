/*
 * Result hook for requests: onSuccess receives the payload, onFailure an error text.
 */
package com.dalvevel.fluorescence.net;

public interface CallBack<T> {
    void onSuccess(T data);
    void onFailure(String errMsg);
}
