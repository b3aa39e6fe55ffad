/*
 * Fixed build constants describing a release build with debugging switched off.
 */
package app.config3;

public final class AppBuildConfig {
  public static final String APPLICATION_ID = "com.example.m2.module.hrkqwork";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
