/*
 * Emptiness checks that accept null; whitespace-only text counts as not empty.
 */
package com.valdavo.m2.common.helper;

public class StringUtils {
    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.equals("");
    }
}
