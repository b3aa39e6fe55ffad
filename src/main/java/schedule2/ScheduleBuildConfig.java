/*
 * Holds fixed build settings for the schedule module: its application id, a release build type and
 * DEBUG set to false.
 */
package schedule2;

public final class ScheduleBuildConfig {
  public static final String APPLICATION_ID = "com.valdavo.m2.module.schedule";

  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

}
