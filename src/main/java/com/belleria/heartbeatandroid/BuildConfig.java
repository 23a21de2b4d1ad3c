package com.belleria.heartbeatandroid;

public final class BuildConfig {
  public static final String BUILD_TYPE = "sdkRelease";
  @Deprecated
  public static final String APPLICATION_ID = "com.belleria.heartbeatandroid";
  public static final int VERSION_CODE = 112;
  public static final String VERSION_NAME = "3.1.10";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.belleria.heartbeatandroid";
}
