package com.netease.cbg;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.netease.cbg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cbg";
  public static final int VERSION_CODE = 2341;
  public static final String VERSION_NAME = "2.3.4";
  public static final String CHANNEL = "official";
}
