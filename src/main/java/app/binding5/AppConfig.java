/*
 * Fixed build constants: the application id, a release build type, and debugging turned off.
 */
package app.binding5;

public final class AppConfig {
  public static final String APPLICATION_ID = "hf.iOffice.databinding";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
