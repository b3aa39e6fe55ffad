package app.config7;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.valdavo.m2.network";
    public static final String BUILD_TYPE = "release";
}
