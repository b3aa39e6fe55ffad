/*
 * Provides static helpers for joining strings with a separator, testing for null or empty text,
 * and checking whether text has the Base64 shape of DES-encrypted data. isNotEmpty and isEncrypted
 * build on isEmpty.
 */
package hf.iOffice.helper;

import java.util.List;

/**
 * <p>字符串公共方法</p>
 */
public class StringUtils {

    /**
     * 转换数组为字符串
     *
     * @param split 连接字符（String格式）
     * @return 返回连接后的字符串
     */
    public static String joinArray(String[] str, String split) {
        // A null or empty array gives an empty string, and a single element is returned as is;
        // otherwise ["a","b","c"] with "," gives "a,b,c". Null elements are appended as the text
        // null.
        if (str == null || str.length == 0) {
            return "";
        }
        // 如果数组中只有一个元素
        if (str.length == 1) {
            return str[0];
        }
        StringBuilder stb = new StringBuilder();
        for (int i = 0; i < str.length; i++) {
            if (i == str.length - 1) {
                stb.append(str[i]);
            } else {
                stb.append(str[i]);
                stb.append(split);
            }
        }
        return stb.toString();
    }

    /**
     * 连接字符
     *
     * @param split 连接字符（String格式）
     * @return 返回连接后的字符串
     */
    public static String joinStringList(List<String> list, String split) {
        // Unlike joinList, an empty running result counts as nothing joined yet, so leading empty
        // strings add no separator: ["", "a", "b"] with "," gives "a,b" here but ",a,b" from
        // joinList. A null list throws NullPointerException.
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            if (result.equals("")) {
                result = list.get(i);
            } else {
                result += (split + list.get(i));
            }
        }
        return result;
    }

    /**
     * 判断字符串是否存在,为空时返回false,不为空时返回true
     *
     * @param str String
     * @return boolean
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 判断字符串是否存在,为空时返回true,不为空时返回false
     *
     * @param str String
     * @return boolean
     */
    public static boolean isEmpty(String str) {
        return str == null || str.equals("");
    }

    /**
     * 是否为加密后的文本：Base64 且解码后为 DES 分组（8 字节）的整数倍
     */
    public static boolean isEncrypted(String str) {
        try {
            // This is only a shape test: any non-empty Base64 text whose decoded length is a
            // multiple of 8 passes, while 12 Base64 characters decoding to 9 bytes fail. Any
            // decoding exception yields false.
            return isNotEmpty(str) && Base64Codec.decode(str).length % 8 == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 连接字符
     *
     * @param split 连接字符（String格式）
     * @return 返回连接后的字符串
     */
    public static String joinList(List<String> list, String split) {
        if (list == null || list.size() == 0) {
            return "";
        }
        // 如果列表中只有一个元素
        if (list.size() == 1) {
            return list.get(0);
        }
        StringBuilder stb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                stb.append(list.get(i));
            } else {
                stb.append(list.get(i));
                stb.append(split);
            }
        }
        return stb.toString();
    }
}
