/*
 * Turns Chinese text into pinyin with pinyin4j. toPinyin yields uppercase initials, while
 * getPinyinCombinations expands each reading of each polyphonic character into full-spelling
 * strings. The expansion builds one array of candidate readings per character. cartesian then
 * repeatedly merges the first two arrays into their concatenated product until a single array
 * remains. getFirstPinyinLower picks one entry from the resulting set.
 */
package com.valdavo.m2.common.helper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {
    /**
     * 笛卡尔积
     * @param str 多音字组合情况
     */
    public static String [][] cartesian(String [][] str){
        // For example, {{a,b},{c},{d,e}} first becomes {{ac,bc},{d,e}} and then
        // {{acd,ace,bcd,bce}}. The output size is the product of all input lengths, so it grows
        // fast with many polyphonic characters.
        int n = str.length;
        if(n >= 2){
            int len1 = str[0].length;
            int len2 = str[1].length;
            int newlen = len1 * len2;
            String []temp = new String[newlen];
            int index = 0;//表的下标
            for(int i = 0; i < len1;i++){
                for(int j = 0;j < len2;j++){
                    //让第一个和后一个串连起来
                    temp[index] = str[0][i] + str[1][j];
                    index++;
                }
            }
            // newArray[1] receives str[2], and so on, keeping the remaining arrays in their order
            // after the merged one.
            String [][] newArray = new String[n-1][];
            for(int i = 2;i < n;i++){
                newArray[i-1] = str[i];//后面的前移一位
            }
            newArray[0] = temp;//最后保存串
            str = cartesian(newArray);
        }
        return str;
    }

    /**
     * 将笛卡尔积后的结果二维数组转成一维
     */
    public static String[] getFirstCombination(String[][] str) {

        String[][] last = cartesian(str);
        return last[0];

    }
    /**
     *  @description 将中文转为拼音首字母
     */
    public static String toPinyin(String contentString) {
        // 拼音输出格式
        char[] charArray = contentString.toCharArray();
        HanyuPinyinOutputFormat defaultHanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
        /***** 设置大小写 *********/
        defaultHanyuPinyinOutputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);

        /*** 设置不带声调 *****/
        defaultHanyuPinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        String result = "";
        for (int i = 0; i < charArray.length; i++) {
            // 判断是否为汉字字符
            if (charArray[i] > 128) {
                try {
                    String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(charArray[i], defaultHanyuPinyinOutputFormat);
                    if (pinyinArray == null || pinyinArray.length == 0) {
                        result += charArray[i];
                    } else {
                        // Only the first reading of a polyphonic character is used.
                        String str = pinyinArray[0];
                        // 提取拼音的首个字母
                        result += str.charAt(0);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                result += charArray[i];
            }
        }

        return result;
    }

    /**
     * 获取汉字的每个多音字的全拼方式，并返回一个列表
     * @description
     */
    public static Set<String> getPinyinCombinations(String contentString) {
        // Null, empty or whitespace-only text returns null rather than an empty set, and
        // getFirstPinyinLower maps that to an empty string.
        if (contentString == null || contentString.trim().equalsIgnoreCase(""))
            return null;

        char[] charArray = contentString.toCharArray();
        HanyuPinyinOutputFormat defaultHanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
        defaultHanyuPinyinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultHanyuPinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes the ü sound as v, as in lv.
        defaultHanyuPinyinOutputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        String[][] tempStr = new String[contentString.length()][];

        for (int i = 0; i < charArray.length; i++) {
            char ch = charArray[i];
            // The range covers the basic CJK block. Latin letters pass through as single entries,
            // and any other char becomes an empty string, so digits and spaces drop out of the
            // result.
            if (String.valueOf(ch).matches("[\\u4E00-\\u9FA5]+")) {
                // 判断是否为汉字字符
                try {
                    tempStr[i] = PinyinHelper.toHanyuPinyinStringArray(charArray[i], defaultHanyuPinyinOutputFormat);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                tempStr[i] = new String[] { String.valueOf(charArray[i]) };
            } else {
                tempStr[i] = new String[] { "" };
            }
        }
        String[] allPinYin = getFirstCombination(tempStr);

        // Different reading paths can give the same string, so the HashSet removes duplicates; its
        // iteration order is unspecified.
        Set<String> strings = new HashSet<String>();// 去掉重复的拼音

        strings.addAll(Arrays.asList(allPinYin));
        return strings;
    }

    /**
     * 获取汉字的一种全拼
     * @param text 汉字
     * @return 小写的全拼
     */
    public static String getFirstPinyinLower(String text) {
        Set<String> letters = PinyinUtils.getPinyinCombinations(text);
        if (letters == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The element taken is whichever the HashSet yields first, so with polyphonic characters
        // the chosen spelling does not follow reading order.
        Iterator<String> iterator = letters.iterator();
        if (iterator.hasNext()) {
            sb.append(iterator.next());
        }
        return sb.toString().toLowerCase(Locale.getDefault());
    }
}
