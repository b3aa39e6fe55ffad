/*
 * Logging entry points whose bodies produce no output, plus a builder that formats an error report
 * from the saved login info.
 */
package hf.iOffice.helper;

import hf.iOffice.OaApplication;
import hf.iOffice.db.sharepreference.LoginInfo;

/**
 * 日志相关方法，当前不输出任何日志。
 */
public class LogHelper {

    public static void logClassName(Class<?> classType, String message) {
        classType.getName();
    }

    public static void logDebug(Class<?> classType, String message) {
    }

    public static void logInfo(String TAG, String message) {
    }

    public static void logException(Class<?> classType, Throwable message) {
    }

    public static void logError(String TAG, String message) {
    }

    public static void logVerbose(Class<?> classType, String message) {
    }

    public static void logWarning(Class<?> classType, String message) {
    }

    public static String buildErrorReport(String moduleName, String errorMessage, String errorLevel) {

        LoginInfo loginInfo = LoginInfo.getInstance(OaApplication.getInstance());
        // Builds five newline-separated lines (Server, Version, Type, Class, ErrorLog); the last
        // has no trailing newline and uses a full-width colon, e.g. "ErrorLog：timeout".
        String infoAndLine = "Server:" + loginInfo.getServerAddr() + "\n";
        infoAndLine += "Version:" + loginInfo.getWebserviceVersion() + "\n";
        infoAndLine += "Type:" + errorLevel + "\n";


        infoAndLine += "Class:" + moduleName + "\n";
        infoAndLine += "ErrorLog：" + errorMessage;

        return infoAndLine;

    }
}
