/*
 * Converts between Date values and text using fixed patterns under the Chinese locale. parseDate
 * chooses one of three input patterns from the separator it finds in the string.
 */
package app.util3;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public final static String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static Date toDate(java.sql.Timestamp data) {
		// Timestamp is a subclass of Date, so the cast only widens the type.
		return (Date) data;
	}

	/**
	 * 日期解析
	 */
	public static Date parseDate(String date) {
		// Swapping 'T' for a space and cutting to 19 characters removes fractional seconds and
		// zone suffixes. What remains fits the length of "yyyy-MM-dd HH:mm:ss".
		date = date.replace("T", " ");
		if (date.length() > 19) {
			date = date.substring(0, 19);
		}
		Date res = null;
		SimpleDateFormat dateFormat = null;
		try {
			// '-' is tested before '/' and '年'. A string containing none of them leaves dateFormat
			// null; the resulting exception is caught, and the method returns null, as it also
			// does on any parse failure.
			if (date.contains("-"))
				dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
						Locale.CHINA);
			else if (date.contains("/"))
				dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
						Locale.CHINA);
			else if (date.contains("年"))// 用于处理中文格式的日期字符串
				dateFormat = new SimpleDateFormat("yyyy年M月d日 H:mm",
						Locale.CHINA);
			res = dateFormat.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * time is in epoch milliseconds and is formatted in the device's time zone.
	 */
	public static String formatTimestamp(long time) {
		java.sql.Timestamp tt = new java.sql.Timestamp(time);
		DateFormat df = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
		return df.format(tt);
	}

	public static String formatDateTime(Date date) {
		String dateTime = "";
		if (null == date) {
			return dateTime;
		}
		DateFormat df = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
		dateTime = df.format(date);
		return dateTime;
	}
	

	/**
	 * 日期转换
	 */
	public static String formatDate(Date date, String format) {
		String dateStr = "";
		if (null == date) {
			return dateStr;
		}
		DateFormat df;
		// An invalid pattern makes SimpleDateFormat throw IllegalArgumentException, which is
		// caught, and "" is returned.
		try {
			df = new SimpleDateFormat(format, Locale.CHINA);
			dateStr = df.format(date);
		} catch (Exception ex) {
		}
		return dateStr;
	}
}
