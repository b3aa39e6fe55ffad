package app.build;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String MODULE_PACKAGE = "com.valdavo.m2.module.push";
    public static final String BUILD_TYPE = "release";
}
