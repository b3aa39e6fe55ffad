/*
 * Null-or-empty checks for strings; a string of only spaces counts as not empty.
 */
package app.util3;

public class StringUtils {
    /**
     * 验证字符串不为空
     */
    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /**
     * 验证字符串是否为空
     */
    public static boolean isEmpty(String value) {
        return value == null || value.equals("");
    }

}
