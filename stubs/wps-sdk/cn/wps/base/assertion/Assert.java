/*
 * Stand-in for cn.wps.base.assertion.Assert of the WPS Office SDK, written for this project (no registry
 * here serves the WPS SDK). WPS's assertions only report a failed check (as in a release build); they do
 * not stop the caller.
 */
package cn.wps.base.assertion;

import android.util.Log;

public class Assert {
    static final String TAG = "Assert";

    public static void assertTrue(String message, boolean condition) {
        if (!condition) {
            Log.w(TAG, message, new AssertionError(message));
        }
    }

    public static void assertNotNull(String message, Object object) {
        if (object == null) {
            Log.w(TAG, message, new AssertionError(message));
        }
    }
}
