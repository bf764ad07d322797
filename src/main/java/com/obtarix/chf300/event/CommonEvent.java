/*
 * Pairs an int event code with an optional payload; the one-argument constructor leaves the
 * payload null.
 */
package com.obtarix.chf300.event;

public class CommonEvent<T> {

    public int code;
    public T t;

    public CommonEvent(int code) {
        this.code = code;
    }

    public CommonEvent(int code, T t) {
        this(code);
        this.t = t;
    }
}
