/*
 * Every method accepts a Context plus optional string or count arguments and returns at once
 * without reading them, so calling any of them has no effect.
 */
package hf.iOffice.helper;

import android.content.Context;

/**
 * 空实现
 */
public class EmptyHelper {
    public static void handleString(Context context, String s) {

    }

    public static void handleStrings(Context context,String key,String value){

    }

    public static void handleTag(Context context, String s) {

    }

    public static void handleCount(Context context, int i) {

    }

    public static void handleNothing(Context context) {

    }
}
