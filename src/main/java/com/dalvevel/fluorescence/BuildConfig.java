package com.dalvevel.fluorescence;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalvevel.fluorescence";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 44;
  public static final String VERSION_NAME = "V2.0.0.0.2";
  public static final long BUILD_TIMESTAMP = 1730946248107L;
}
