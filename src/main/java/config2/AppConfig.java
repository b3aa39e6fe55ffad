/*
 * Build constants fixed at compile time: release build with debug off.
 */
package config2;

public final class AppConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.example.m2.db";
  public static final String buildType = "release";
}
