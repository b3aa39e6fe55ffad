/*
 * Callback that receives the year, month and day of a tapped date.
 */
package app.calendar2;

public interface OnWeekClickListener {
    void onDateClick(int year, int month, int day);
}
