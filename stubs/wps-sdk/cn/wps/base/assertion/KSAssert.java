/*
 * Stand-in for cn.wps.base.assertion.KSAssert of the WPS Office SDK, written for this project (no registry
 * here serves the WPS SDK). Like Assert, a failed check is only reported.
 */
package cn.wps.base.assertion;

import android.util.Log;

public class KSAssert {
    static final String TAG = "KSAssert";

    public static void assertEquals(int expected, int actual) {
        if (expected != actual) {
            String message = "expected " + expected + " but was " + actual;
            Log.w(TAG, message, new AssertionError(message));
        }
    }
}
