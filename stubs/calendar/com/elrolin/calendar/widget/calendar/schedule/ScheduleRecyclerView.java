/*
 * Stand-in for the calendar widget's ScheduleRecyclerView
 * (com.elrolin.calendar.widget.calendar.schedule), written for this project (no registry serves the
 * widget): the RecyclerView of the selected day's items under the calendar.
 */
package com.elrolin.calendar.widget.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ScheduleRecyclerView extends RecyclerView {

    public ScheduleRecyclerView(Context context) {
        super(context);
    }

    public ScheduleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScheduleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True when the list shows its first item from the top, so that a drag down may open the month.
     */
    public boolean isScrollTop() {
        return !canScrollVertically(-1);
    }
}
