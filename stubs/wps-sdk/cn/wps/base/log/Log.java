/*
 * Stand-in for cn.wps.base.log.Log of the WPS Office SDK, written for this project (no registry here serves
 * the WPS SDK): writes to Android's log.
 */
package cn.wps.base.log;

public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable error) {
        android.util.Log.e(tag, message, error);
    }
}
