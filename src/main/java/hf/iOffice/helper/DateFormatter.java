/*
 * Date helpers on top of DateUtils. Several formatters turn a Date into a full "yyyy-MM-dd
 * HH:mm:ss" string and then pass it through reformatDate. That method parses with
 * DateUtils.parseDate and re-formats to the target pattern, and it returns its input unchanged if
 * anything throws.
 */
package hf.iOffice.helper;

import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.common.helper.StringUtils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期格式化
 */
public class DateFormatter extends DateUtils {

    /**
     * Public and not final, so any change here alters every formatDisplay result at runtime.
     */
    public static String DEFAULT_TIME_FORMAT = "MM-dd HH:mm";

    /**
     * 转换日期格式
     *
     * @param dateString 日期字符串
     * @param format     日期格式
     * @return 格式化后的日期字符串，失败时返回原字符串
     */
    public static String reformatDate(String dateString, String format) {
        // Any exception, whether from the pattern or from DateUtils.parseDate, is swallowed, and
        // the input string comes back as it was.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            return sdf.format(DateUtils.parseDate(dateString));
        } catch (Exception e) {

        }
        return dateString;
    }

    /**
     * 以特定的格式解析字符串
     *
     * @param str    以特定的格式来解析字符串
     * @param format 日期格式
     * @return 解析后的Date，失败时为null
     */
    public static Date parseDate(String str, String format) {
        SimpleDateFormat sdf = null;
        Date date = null;
        try {
            sdf = new SimpleDateFormat(format, Locale.CHINA);
            // SimpleDateFormat.parse may stop before the end of the text, so trailing characters
            // after a matching prefix are accepted. On failure the stack trace is printed and null
            // is returned.
            date = sdf.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * 将时间格式“/Date(1369645015003+0000)/”转换为Date
     *
     * @param jsonDate 以特定的格式来解析字符串
     * @return 解析后的Date，不匹配时为当前时间
     */
    public static Date parseJsonDate(String jsonDate) {
        // Group 2 must be exactly 13 digits and is read as epoch milliseconds. The offset must be
        // a plus sign and 4 digits, and it is ignored. Because find searches anywhere in the text,
        // surrounding characters are allowed. Input that does not match gives the current time,
        // not null.
        String pattern = "(/Date\\()([0-9]{13})(\\+[0-9]{4}\\))/";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(jsonDate);
        if (m.find()) {
            long ll = Long.parseLong(m.group(2));
            Timestamp time = new Timestamp(ll);
            return DateUtils.toDate(time);
        } else {
            return new Date();
        }
    }

    public static String getTimestampId(){
        // "SS" prints milliseconds with at least two digits, so 5 ms gives "05" and 123 ms gives
        // "123". The id is therefore 16 or 17 characters long, and two calls within the same
        // millisecond return the same id.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSS", Locale.getDefault());
        return df.format(new Date());
    }

    /**
     * 获取当前系统时间
     *
     * @return "yyyy-MM-dd HH:mm:ss"格式的当前系统时间
     */
    public static String getNowString() {
        // "yyyy-MM-dd HH:mm:ss"
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormatter.getDefaultPattern(),
                Locale.getDefault());
        // Uses the default locale, while the other formatters here use Locale.CHINA.
        return sdf.format(new Date());
    }

    /**
     * 获取指定日期的时间字符串
     *
     * @param date 日期
     * @return "yyyy-MM-dd HH:mm:ss"格式的时间字符串
     */
    public static String formatDateTime2(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                DateFormatter.getDefaultPattern(), Locale.CHINA);
        String dateTimeString = sdf.format(date);

        // Formats and then re-parses into the same pattern. When DateUtils.parseDate accepts the
        // text, the result equals the string formatted just above.
        return DateFormatter.reformatDate(dateTimeString, DateFormatter.getDefaultPattern());
    }

    public static String formatDate2(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                format, Locale.CHINA);
        String str = sdf.format(date);
        // When parsing succeeds, the result uses the default full pattern, not the format
        // argument. Only when parsing fails does the string in the given format come back.
        return DateFormatter.reformatDate(str, DateFormatter.getDefaultPattern());
    }


    /**
     * 格式化系统时间
     *
     * @param millis 毫秒时间戳
     * @return "MM-dd HH:mm"格式的时间字符串
     */
    public static String formatMillis2(long millis) {
        Date date = new Date(millis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getDefaultPattern(), Locale.CHINA);
        String dateTimeString = simpleDateFormat.format(date);
        // The full pattern string is handed to formatDisplay, which narrows it to
        // DEFAULT_TIME_FORMAT.
        return DateFormatter.formatDisplay(dateTimeString, false);
    }

    /**
     * 格式化显示时间为"MM-dd HH:mm"
     *
     * @param value    时间字符串
     * @param withTime 未使用
     * @return 格式化后的字符串，为空时返回""
     */
    public static String formatDisplay(String value, boolean withTime) {
        // withTime is never read. Null or empty input gives an empty string, not null.
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        return DateFormatter.reformatDate(value, DateFormatter.DEFAULT_TIME_FORMAT);
    }

    /**
     * 格式化显示时间
     *
     * @param date 日期
     * @return "MM-dd HH:mm"格式的时间字符串
     */
    public static String formatDisplayDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(DateFormatter.getDefaultPattern(), Locale.CHINA);
        String dateTimeString = sdf.format(date);
        return DateFormatter.formatDisplay(dateTimeString, false);
    }

    public static String getDefaultPattern() {
        return "yyyy-MM-dd HH:mm:ss";
    }
}
