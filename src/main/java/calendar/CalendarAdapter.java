/*
 * Drives a seven-cell week strip of a month calendar, with Sunday in column 0. The long
 * constructor records today, builds a CalendarHelper, computes the month's shape in updateDate,
 * then fills the labels of one week row. getView draws each label, giving the selected column a
 * filled circle and today an outlined one. Lookups of a cell's month and year let getView rebuild
 * that cell's full date, including cells taken from the previous month.
 */
package calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.iOffice.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 建立一个日历控件的Adapter
 */
@Deprecated
@SuppressLint("SimpleDateFormat")
public class CalendarAdapter extends BaseAdapter {
	private Context context;
	private boolean isLeapYear = false;// 是否为闰年
	/**
	 * When false, getMonthOfCell and getYearOfCell treat every cell as belonging to the displayed
	 * month.
	 */
	private boolean fillOtherMonths;
	private int daysInMonth = 0;// 某月的天数
	/**
	 * Column of the month's 1st as returned by CalendarHelper.firstWeekdayOf, 0 for Sunday up to 6
	 * for Saturday.
	 */
	private int firstWeekday = 0;// 某月第一天为星期几
	private int prevMonthDays = 0;// 上个月有多少天
	private CalendarHelper helper = null;// 日历工具类
	private String[] dayLabels = new String[7];// 一个数组，存放7天
	private String currentYear = ""; // 当前年月日
	private String todayYear = "";
	private String todayMonth = "";
	private String todayDay = "";

	private String yearText = "";
	private String monthText = "";
	private String weekText = "";

	/**
	 * Highlighted column, or -1 for none; setSelectedDate, setSelectedPosition and
	 * getTodayPosition all overwrite it.
	 */
	private int selectedPosition = -1;// 被选中格子的索引位置，用来改变选中格的颜色
	private int weekCount;
	
	/**
	 * Today is kept as unpadded strings, so month 3 and day 5 are stored as "3" and "5".
	 */
	public CalendarAdapter() {
		Date date = new Date(); 
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentYear = sdf.format(date);
		todayYear = currentYear.split("-")[0];
		todayMonth = currentYear.split("-")[1];
		todayDay = currentYear.split("-")[2];
	}
	
	/**
	 * 初始化操作
	 * @param year 当前显示日历的年份
	 * @param month 当前显示的月份
	 */
	public CalendarAdapter(Context context,int year,int month,int week,boolean fillOtherMonths) {
		this();
		this.context = context;
		this.fillOtherMonths = fillOtherMonths;
		// The helper is created only here, and updateDate and the cell lookups both call it.
		helper = new CalendarHelper();
		yearText = String.valueOf(year);
		monthText = String.valueOf(month);
		// Must run before fillDayLabels, which reads the firstWeekday and prevMonthDays fields set
		// here.
		updateDate(Integer.parseInt(yearText),Integer.parseInt(monthText));
		weekText = String.valueOf(week);
		// The week argument is the week row number, starting at 1, not a day of the
		// month.
		fillDayLabels(Integer.parseInt(yearText),Integer.parseInt(monthText),Integer.parseInt(weekText));
	}

	public void updateDate(int year, int month) {
		isLeapYear = helper.isLeapYear(year);// 是否为闰年
		daysInMonth = helper.daysOfMonth(isLeapYear, month);// 应当显示的天数
		firstWeekday = helper.firstWeekdayOf(year, month); // 该月第一天是星期几
		// For month 1 the helper gets 0, which matches no case in daysOfMonth, so it returns the
		// count left from the call just above, 31.
		prevMonthDays = helper.daysOfMonth(isLeapYear, month - 1);// 获取上个月的天数
	}
	
	/**
	 * With fillOtherMonths on, columns left of the 1st belong to the previous month, with January
	 * wrapping to 12. Example: month 1 with the 1st in column 4 gives 12 for position 2.
	 */
	public int getMonthOfCell(int position){
		int monthOfCell = 0;
		int beginDay = helper.firstWeekdayOf(Integer.parseInt(yearText),Integer.parseInt(monthText));
		if(fillOtherMonths){
			if(beginDay != 7){
				// 如果是第一行的时候，要根据这个第一天是星期几来判定上个月和当前月
				if(position < beginDay){// 如果小于这个值，当前的索引position就应该为上个月
					// 如果当前月份为1月（1），则上个月应该是12
					if(Integer.parseInt(monthText)-1 == 0)
						monthOfCell = 12;	
					else
						monthOfCell = Integer.parseInt(monthText)-1;
				}else{// 如果大于这个值，当前的索引position就应该为当前月
					monthOfCell = Integer.parseInt(monthText);
				}	
			}else{// 如果这个值为7，则从这个月1号开始展示
				monthOfCell = Integer.parseInt(monthText);
			}
		}else{
			monthOfCell = Integer.parseInt(monthText);
		}
		return monthOfCell;
	}
	
	/**
	 * Uses the same column rule, but for the year: cells before the 1st in January get the
	 * previous year.
	 */
	public int getYearOfCell(int position){
		int yearOfCell = 0;
		int beginDay = helper.firstWeekdayOf(Integer.parseInt(yearText),Integer.parseInt(monthText));
		if(fillOtherMonths){
			if(beginDay != 7){
				// 如果是第一行的时候，要根据这个第一天是星期几来判定上个月和当前月
				if(position < beginDay){// 如果小于这个值，当前的索引position就应该为上个月
					// 如果当前月份为1月（1），则上个月应该是12,year应该减一
					if(Integer.parseInt(monthText)-1 == 0)
						yearOfCell = Integer.parseInt(yearText) - 1;	
					else
						yearOfCell = Integer.parseInt(yearText);
				}else{// 如果大于这个值，当前的索引position就应该为当前月
					yearOfCell = Integer.parseInt(yearText);
				}	
			}else{
				// 如果这个值为7，则从这个月1号开始展示
				yearOfCell = Integer.parseInt(yearText);
			}
		}else{
			yearOfCell = Integer.parseInt(yearText);
		}
		return yearOfCell;
	}
	
	public String[] getDayLabels(){
		return dayLabels;
	}

	/**
	 * 按周的行号填充这一行7天的日期，第一行中1号之前的格子用上个月的日期补齐
	 * @param year 年份
	 * @param month 月份
	 * @param week 第几周（从1开始）
	 */
	public void fillDayLabels(int year,int month,int week) {
		// Row 1 starts with the previous month's tail. With the 1st in column 3 and a 30-day
		// previous month, the row reads 28, 29, 30, 1, 2, 3, 4.
		int i = 0;
		for (; i < dayLabels.length; i++) {
			if (firstWeekday == 7) {
				dayLabels[i] = String.valueOf(i + 1 + (week-1) * 7);
				continue;
			}
			if (week == 1) {
				if(i < firstWeekday)
					dayLabels[i] = String.valueOf(prevMonthDays - firstWeekday + 1 + i);
				else
					dayLabels[i] = String.valueOf(i + 1 - firstWeekday);
			} else {
				// Later rows continue from the last day of row 1. With the 1st in column 3, row 2
				// runs from 5 to 11.
				dayLabels[i] = String.valueOf(i + (7-firstWeekday) + 1 + (week-2)*7);
			}
		}
	}
	/**
	 * Rows needed are ceil((days + leading cells) / 7). For example, 31 days from column 3 gives
	 * 34, so 5 rows, and 28 days from column 0 gives exactly 4.
	 */
	public int getWeekCount(){
		int firstDay = firstWeekday;
		if( firstDay == 7 )
			firstDay = 0;
		if((daysInMonth + firstDay )%7 == 0){
			weekCount = (daysInMonth + firstDay )/7;
		}else{
			weekCount = (daysInMonth + firstDay )/7 + 1;
		}
		return weekCount;
	}

	public int setSelectedDate(int year,int month,int day){
		int weekday = helper.weekdayOf(year, month,day);
		// 值为7时按0处理
		if( weekday == 7){
			selectedPosition = 0;
		}else{
			selectedPosition = weekday;
		} 
		return selectedPosition;
	}
	/**
	 * 设置被选中格子的索引位置
	 * @param pos
	 */
	public void setSelectedPosition(int pos){
		selectedPosition = pos;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Also moves the highlight to today's column as a side effect.
	 */
	public int getTodayPosition(){
		int weekday = helper.weekdayOf(Integer.parseInt(todayYear), Integer.parseInt(todayMonth),Integer.parseInt(todayDay));
		// 值为7时按0处理
		if( weekday == 7){
			selectedPosition = 0;
		}else{
			selectedPosition = weekday;
		} 
		return selectedPosition;
	}

	@Override
	public int getCount() {
		return dayLabels.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CalendarCellHolder holder = null;
		
		// Inflates only when no recycled view is offered, and caches the TextView in the view's
		// tag.
		if (convertView == null) {
			holder = new CalendarCellHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.week_item_calendar, null);
			holder.dayText = (TextView) convertView
					.findViewById(R.id.tv_calendar);
			convertView.setTag(holder);
		}else {
			holder = (CalendarCellHolder) convertView.getTag();
		}
	
		holder.dayText.setText(dayLabels[position]);

		// 通过判定selectedPosition值来刷新选中格子的颜色
		if (selectedPosition == position) {
			holder.dayText.setSelected(true);
			holder.dayText.setTextColor(Color.WHITE);
			holder.dayText.setBackgroundResource(R.drawable.yuanjiao_circle_shi_orange);
		} else {
			// The cell and today are both parsed from unpadded y-m-d strings; numeric pattern
			// fields accept one-digit months and days, so matching dates compare equal.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			Date dt1 = null;
			Date dt2 = null;
			try {
				dt1 = sdf.parse(getYearOfCell(position)+"-"+getMonthOfCell(position)+"-"+dayLabels[position]);
				dt2 = sdf.parse(todayYear+"-"+todayMonth+"-"+todayDay);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The transparent background on the non-today path clears any drawable left on a
			// recycled view.
			if(dt1.equals(dt2)){
				holder.dayText.setSelected(false);
				holder.dayText.setTextColor(Color.BLACK);
				holder.dayText.setBackgroundResource(R.drawable.yuanjiao_circle_kong_orange_3);
			}else{
				holder.dayText.setSelected(false);
				holder.dayText.setTextColor(Color.BLACK);
				holder.dayText.setBackgroundColor(Color.TRANSPARENT);
			}

		}
		
		
		return convertView;
	}


	/**
	 * 日历格子的ViewHolder
	 */
	private class CalendarCellHolder {
		private TextView dayText;
	}
}
