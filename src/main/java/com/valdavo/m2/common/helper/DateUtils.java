/*
 * Parses, formats and labels date-time strings, mostly with Locale.CHINA patterns. parseDate
 * normalises the text and chooses a pattern from the separator it finds. formatRelativeTime and
 * reformatDate build on parseDate, and formatMillis formats epoch milliseconds before passing the
 * text to formatRelativeTime. Each call creates its own SimpleDateFormat, so no formatter instance
 * is shared between calls.
 */
package com.valdavo.m2.common.helper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 将日期时间字符串转换为Date
     */
    public static Date parseDate(String datetimeText) {
        Date datetime = null;
        SimpleDateFormat formatter = null;

        // ISO-style text such as 2014-11-28T10:57:00.000 becomes 2014-11-28 10:57:00: the T is
        // replaced and the text is cut to 19 characters, the length of DATE_TIME_PATTERN output.
        datetimeText = datetimeText.replace("T", " ");
        if(datetimeText.length() > 19)
            datetimeText = datetimeText.substring(0, 19);

        try {
            // The first separator found decides the pattern: dash, then slash, then the year
            // character. If none matches, formatter stays null, parse throws, the exception is
            // printed, and null is returned.
            if (datetimeText.contains("-"))
                formatter = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA);
            else if (datetimeText.contains("/"))
                formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
            else if (datetimeText.contains("年")) // 2014年11月28日 10:57
                formatter = new SimpleDateFormat("yyyy年M月d日 H:mm", Locale.CHINA);

            // Ten characters means a date with no time, such as 2014-11-28. The first ten pattern
            // characters are reused, giving yyyy-MM-dd or yyyy/MM/dd, so the missing time does not
            // make parsing fail.
            if (formatter != null && datetimeText.length() == 10) {// 只有日期

                String pattern = formatter.toPattern().substring(0, 10);
                formatter = new SimpleDateFormat(pattern, Locale.CHINA);
            }
            datetime = formatter.parse(datetimeText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datetime;
    }

    public static String formatMillis(long ms) {
        String value = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).format(new Date(ms));
        // Going through text lets millisecond values get the same relative labels. With isDetail
        // false, older dates show as MM-dd HH:mm.
        return formatRelativeTime(value, false);
    }

    /**
     * 相对时间转换
     * @param dateTime 日期时间
     * @param isDetail 是否显示详细时间
     * @return 转换后的时间
     */
    public static String formatRelativeTime(String dateTime, boolean isDetail) {
        if (StringUtils.isEmpty(dateTime))
            return "";

        // Slashes become dashes so that parseDate takes the dash pattern.
        String text = dateTime.replace("/", "-");
        Date date = parseDate(text);
        if (date == null)
            return text;
        SimpleDateFormat dateOnly = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // A date-only input such as 2014-11-28 is returned unchanged, because it has no time to
        // label.
        if (text.equals(dateOnly.format(date)))
            return text;

        SimpleDateFormat timeOnly = new SimpleDateFormat("HH:mm", Locale.CHINA);
        String timeText = text;
        SimpleDateFormat formatter = null;
        try {

            // This formatted text is the fallback, kept when the date is outside the current month
            // or 15 or more days back. isDetail adds the year.
            formatter = isDetail ? //
                    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA) :
                    new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
            timeText = formatter.format(date);

            Calendar c = Calendar.getInstance();
            c.setTime(date);
            Calendar n = Calendar.getInstance();
            // Labels apply only within the same calendar year and month, and the day difference is
            // taken from the day-of-month numbers alone.
            if (c.get(Calendar.YEAR) == n.get(Calendar.YEAR) && c.get(Calendar.MONTH) == n.get(Calendar.MONTH)) {
                if (c.get(Calendar.DAY_OF_MONTH) == n.get(Calendar.DAY_OF_MONTH)) {
                    int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
                    // Hours 0 to 12 get the first period label, 13 to 19 the second, and 20 to 23
                    // the third, each followed by HH:mm.
                    if (hourOfDay >= 0 && hourOfDay <= 12)
                        timeText = "早上 " + timeOnly.format(date);
                    else if (hourOfDay > 12 && hourOfDay <= 19)
                        timeText = "下午 " + timeOnly.format(date);
                    else
                        timeText = "晚上 " + timeOnly.format(date);
                } else {

                    // For example, today being the 20th and the date the 15th gives 5, shown as a
                    // days-ago count. A difference of 1 or 2 gets a named-day label with the time,
                    // and 8 to 14 a one-week label. A negative difference (a later day this month)
                    // matches no branch and keeps the fallback.
                    if (n.get(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH) < 15) {

                        int daysBetween = n.get(Calendar.DAY_OF_MONTH) - c.get(Calendar.DAY_OF_MONTH);
                        if (daysBetween == 1)
                            timeText = "昨天 " + timeOnly.format(date);
                        else if (daysBetween == 2)
                            timeText = "前天 " + timeOnly.format(date);
                        else if (daysBetween > 2 && daysBetween < 8)
                            timeText = daysBetween + "天前";
                        else if (daysBetween >= 8 && daysBetween < 15)
                            timeText = "1星期前";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timeText;

    }

    public static String formatTimestamp(long currentTime) {
        Timestamp timestamp = new Timestamp(currentTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.format(timestamp);
    }

    /**
     * 将Date格式化为字符串，格式：DATE_TIME_PATTERN
     */
    public static String formatDateTime(Date dateTime) {
        if (dateTime == null) return "";
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA);
        return formatter.format(dateTime);
    }

    /**
     * 将Date格式化为字符串，格式：自定义
     */
    public static String formatDate(Date dateTime, String format) {
        if (dateTime == null) return "";

        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
            return formatter.format(dateTime);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取起始日期之间的日期（不含起止日期）
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @return 两者之间的日期列表
     */
    public static List<Date> getDatesBetween(Date startDate, Date endDate) {
        // Both endpoints are excluded: iteration starts the day after startDate, stops before
        // endDate, and keeps startDate's time of day. The 1st and the 4th give the 2nd and the
        // 3rd; equal or reversed dates give an empty list.
        List<Date> datesBetween = new ArrayList<Date>();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        startCalendar.add(Calendar.DAY_OF_YEAR, 1);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        while (startCalendar.before(endCalendar)) {
            datesBetween.add(startCalendar.getTime());
            startCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        return datesBetween;
    }

    /**
     * 格式化日期
     * @param text 日期文本
     * @param format 格式
     * @return 格式化后日期
     */
    public static String reformatDate(String text, String format) {
        try{
            SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
            Date date = DateUtils.parseDate(text);

            // A null date from parseDate makes format throw, and the catch then returns the
            // original text.
            return formatter.format(date);
        }catch (Exception e){
            return text;
        }
    }

    /**
     * 根据年、月获取当前月有多少天
     */
    public static int getMaxDayOfMonth(int year,int month) {
        // Month is zero-based as in Calendar, so 1 means February. Setting day 1 and rolling the
        // date back by one wraps to the last day of the same month without changing the month; for
        // example, year 2024 and month 1 give 29.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR,year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DATE, 1);
        cal.roll(Calendar.DATE, -1);
        return cal.get(Calendar.DATE);
    }

    public static Date toDate(Timestamp time) {
        // Timestamp extends Date, so the same object is returned, typed as Date.
        return time;
    }
}
