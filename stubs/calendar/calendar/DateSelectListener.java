/*
 * Stand-in for the calendar widget's click listener (the library's OnCalendarClickListener), under the
 * package and name that com.elrolin.calendar's ScheduleView imports, written for this project (no
 * registry serves the widget): told the date the user selected, and the date shown after the month or
 * week pages changed. Months run from 0.
 */
package calendar;

public interface DateSelectListener {
    void onDateSelected(int year, int month, int day);

    void onDateShown(int year, int month, int day);
}
