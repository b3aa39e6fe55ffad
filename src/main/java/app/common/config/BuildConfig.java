package app.common.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valdavo.m2.common";
  public static final String BUILD_TYPE = "release";
}
