/*
 * Fixed build settings held as compile-time constants: a thread count of 40, an image-loader
 * package name, debugging switched off, and the version and build-type strings.
 */
package app.config6;

public final class AppConfig {

    public static final int THREAD_COUNT = 40;

	/**
	 * 包名
	 */
    public static final String IMAGE_LOADER_PACKAGE = "com.nostra13.universalimageloader";

	/**
	 * 调试
	 */
    public static final boolean DEBUG = false;

    /**
     * 版本名称
     */
    public static final String VERSION_NAME = "1.9.5";

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 产品版本
     */
    public static final String FLAVOR = "";
}
