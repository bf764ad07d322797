package com.dalvevel.fluorescence.net;

/**
 * The "data" object of a successful GET reply of the cloud platform (read by Gson); callers pass
 * it on to their CallBack as it is.
 */
public class ResponseResultBean {
}
