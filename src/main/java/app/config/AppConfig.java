package app.config;

/**
 * 应用配置类
 */
public final class AppConfig {

    /**
     * 是否开启调试模式
     */
    public static final boolean DEBUG = false;

    /**
     * 模块包名
     */
    public static final String MODULE_PACKAGE = "com.example.m2.module.qr";

    /**
     * 构建类型
     */
    public static final String BUILD_TYPE = "release";
}
