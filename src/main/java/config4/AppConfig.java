/*
 * Fixed build settings: application identifier, release build type, debugging off.
 */
package config4;

public final class AppConfig {
  public static final String APPLICATION_ID = "com.valdavo.m2.module.addressbook";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
