/*
 * Callbacks for a date being changed, clicked or long-clicked, each given the year, month and day.
 */
package app.calendar;

public interface OnDateSelectListener
{
    void onDateChanged(int year, int month, int day);

    void onDateClick(int year, int month, int day);

    void onDateLongClick(int year, int month, int day);
}
