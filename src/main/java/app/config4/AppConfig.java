/*
 * Fixed build flags: debugging switched off, the release build type, and the application package
 * name.
 */
package app.config4;

public final class AppConfig {
    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.valdavo.m2.module.store";

    public static final String BUILD_TYPE = "release";
}
