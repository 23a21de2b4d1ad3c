package com.dalnolio.patientkit;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dalnolio.patientkit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 91;
  public static final String VERSION_NAME = "3.1.1";
  // Fields from build type: release
  public static final String DEBUG_PATIENT_ACTIVITY = "null";
}
