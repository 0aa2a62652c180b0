package com.fenmetec.rocmeta;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String OAK = "YOUR_OAK_PLACEHOLDER";
  public static final String UTSVersion = "42363933304546";
  public static final String APPLICATION_ID = "com.fenmetec.rocmeta";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 122;
  public static final String VERSION_NAME = "1.2.2";
}
