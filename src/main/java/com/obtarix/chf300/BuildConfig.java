package com.obtarix.chf300;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dalvevel.fluorescence";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 6;
    public static final String VERSION_NAME = "V1.0.2.1.4  T";
    // Fields from default config.
    public static final long BUILD_TIMESTAMP = 1720682755930L;
}
