/*
 * Stand-in for the calendar widget's CalendarUtils (com.elrolin.calendar.widget.calendar), written
 * for this project (no registry serves the widget). Holds, for the whole app, the days of each month
 * that carry a task hint (drawn as a dot under the day), and answers month lengths and weekdays.
 * Months run from 0. It also keeps, by the caller's key, the marks of a month page's 42 cells.
 */
package com.elrolin.calendar.widget.calendar;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarUtils {

    private static CalendarUtils instance;

    private final Map<String, List<Integer>> taskHints = new HashMap<>();

    private final Map<String, int[]> monthMarks = new HashMap<>();

    private CalendarUtils() {
    }

    public static synchronized CalendarUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarUtils();
        }
        return instance;
    }

    private static String key(int year, int month) {
        return year + ":" + month;
    }

    /**
     * The hinted days of a month; a live list, empty when there are none.
     */
    public List<Integer> getTaskHints(int year, int month) {
        List<Integer> hints = taskHints.get(key(year, month));
        if (hints == null) {
            hints = new ArrayList<>();
            taskHints.put(key(year, month), hints);
        }
        return hints;
    }

    public void addTaskHints(int year, int month, List<Integer> days) {
        List<Integer> hints = getTaskHints(year, month);
        for (Integer day : new ArrayList<>(days)) {
            if (!hints.contains(day)) {
                hints.add(day);
            }
        }
    }

    public void removeTaskHints(int year, int month, List<Integer> days) {
        getTaskHints(year, month).removeAll(new ArrayList<>(days));
    }

    public void addTaskHint(int year, int month, int day) {
        List<Integer> hints = getTaskHints(year, month);
        if (!hints.contains(day)) {
            hints.add(day);
        }
    }

    public void removeTaskHint(int year, int month, int day) {
        getTaskHints(year, month).remove(Integer.valueOf(day));
    }

    /**
     * The cell marks kept under key, null when none were kept.
     */
    public int[] getMonthMarks(String key) {
        return monthMarks.get(key);
    }

    public void putMonthMarks(Map<String, int[]> marks) {
        monthMarks.putAll(marks);
    }

    /**
     * Forgets every task hint and cell mark.
     */
    public void clear() {
        taskHints.clear();
        monthMarks.clear();
    }

    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The column of the month's first day, 0 for Sunday to 6 for Saturday.
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
