package calendar;

import java.util.Calendar;

/**
 * 该类描述了关于日期的常用方法
 */
@Deprecated
public class CalendarHelper {
	
	private int daysInMonth = 0;
	private int firstWeekday = 0;
	private int weekdayOfDate = 0;
	
	/**
	 * 传入一个年份和月份，返回改年份和月份一共有多少天
	 * @param isLeapYear 传入的年份该年是否是闰年
	 * @param month 传入的月份日历该月
	 * @return 该月天数
	 */
	public int daysOfMonth(boolean isLeapYear,int month){
		// Months outside 1..12 match no case and return the previous result, 0 on a fresh
		// instance.
		switch(month){
		case 1: case 3: case 5: case 7: case 8: case 10:case 12:
			daysInMonth = 31;
			break;
		case 4: case 6: case 9: case 11:
			daysInMonth = 30;
			break;
		case 2:
			if(isLeapYear)
				daysInMonth = 29;
			else 
				daysInMonth = 28;
			break;
		}
		return daysInMonth;
	}
	
	/**
	 * 传入一个年月日，返回改天是星期几
	 * @param year 所属年份
	 * @param month 所属月份
	 * @param date 所属日期
	 */
	public int weekdayOf(int year,int month,int date){
		Calendar c = Calendar.getInstance();
		// Calendar months are 0-based, hence month-1; only DAY_OF_WEEK is read, giving 0 for
		// Sunday to 6 for Saturday.
		c.set(year, month-1, date);
		weekdayOfDate = c.get(Calendar.DAY_OF_WEEK) - 1;
		return weekdayOfDate;
	}
	/**
	 * 根据指定的年月，返回该月第一天是星期几
	 * @param year 年份
	 * @param month 月份
	 * @return int
	 */
	public int firstWeekdayOf(int year,int month){
		Calendar c = Calendar.getInstance();
		c.set(year, month-1, 1);
		firstWeekday = c.get(Calendar.DAY_OF_WEEK) - 1;
		return firstWeekday;
	}
	/**
	 * 传入一个年份，返回该年份是否为闰年
	 * @param year 要查看的年份
	 * @return boolean
	 */
	public boolean isLeapYear(int year){
		// E.g. 2000 is leap, 1900 is not, 2024 is.
		if( ( (year%100 ==0) && (year%400 ==0) ) || ( (year%100 != 0) && (year%4 == 0) ) ){
			return true;
		}else{
			return false;
		}
	}
}
