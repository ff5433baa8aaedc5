package com.galnoto.narwhal;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galnoto.narwhal";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2022510083;
  public static final String VERSION_NAME = "2.0.6";
}
