/*
 * Edits a leader's weekly schedule: a seven-day grid, Monday first, picks a day, and two text
 * fields show and edit that day's morning and afternoon entries. The entries live in slots, where
 * row 0 is morning and row 1 afternoon, each row holding one string per weekday; text watchers
 * write edits back into the row for selectedIndex. Moving between weeks sends
 * GetLeaderScheduleOneWeek for Monday to Sunday, and onSuccess2 refills slots, the fields and the
 * grid. The submit item turns every day and row into an entry list and sends
 * cpLeaderScheduleAddup. Each use of the shared calendar field starts with setTime.
 */
package hf.iOffice.module.scheduleLeader;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.iOffice.R;

import app.diary.WeeklyDiary;
import hf.iOffice.module.base.SoapBaseActivity;
import hf.iOffice.module.scheduleLeader.model.LeaderScheduleAddupInfoList;
import soap.WeekDayEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

public class ScheduleLeaderActivity extends SoapBaseActivity implements View.OnClickListener {

    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());
    public SimpleDateFormat dayFormat = new SimpleDateFormat("dd",
            Locale.getDefault());
    public SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM",
            Locale.getDefault());
    public Calendar calendar = Calendar.getInstance();
    /**
     * Used only by the adapter's getView, so drawing grid cells never changes the date held in
     * calendar.
     */
    public Calendar calendar2 = Calendar.getInstance();
    /**
     * Labels run Monday to Sunday; the length of 7 sets the grid size and the submit loop, and
     * index 0 to 6 is the same day index used by selectedIndex, getDayContents and setSlotContent.
     */
    public final String[] weekDayNames = {"一", "二", "三", "四", "五", "六", "日"};
    public GridView gridView = null;
    /**
     * Monday of the shown week: it comes from getMondayOf and only moves by whole weeks, so grid
     * position n is currentDate plus n days.
     */
    public Date currentDate;
    /**
     * Selected day, 0 = Monday to 6 = Sunday; values below 5 are weekdays, which get the input
     * hint and the placeholder text on submit.
     */
    public int selectedIndex;
    public TextView dateText = null;
    public EditText amContentEdit = null;
    public EditText pmContentEdit = null;
    /**
     * Row 0 holds the morning texts and row 1 the afternoon texts; getDayContents reads only these
     * two rows.
     */
    public List<WeeklyDiary> slots;
    public WeekAdapter weekAdapter;
    public LeaderScheduleAddupInfoList addupInfoList;
    public String weekStartDate;
    public String weekEndDate;

    /**
     * Sends the range from start to start plus six days in yyyy-MM-dd, so a Monday start gives the
     * following Sunday as endTime; the reply is handled in onSuccess2.
     */
    public final void loadWeek(Date start) {
        calendar.setTime(start);
        weekStartDate = dateFormat.format(start);
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        weekEndDate = dateFormat.format(calendar.getTime());
        requestSoap(new String[]{"startTime", "endTime"}, new String[]{weekStartDate, weekEndDate}, "GetLeaderScheduleOneWeek");
    }


    /**
     * Returns the date seven days before currentDate, read from currentDate rather than from the
     * argument.
     */
    public final Date getPreviousWeek(Date date) {
        calendar.setTime(currentDate);
        calendar.add(Calendar.DATE, -7);
        return calendar.getTime();
    }

    /**
     * Returns {morning, afternoon} for day 0 (Monday) to 6 (Sunday) from slot rows 0 and 1; any
     * other index leaves both as empty strings. Needs at least two rows in slots.
     */
    public final String[] getDayContents(int dayIndex) {
        String amContent = "";
        String pmContent = "";
        switch (dayIndex) {
            case 0:
                amContent = slots.get(0).getMonday();
                pmContent = slots.get(1).getMonday();
                break;
            case 1:
                amContent = slots.get(0).getTuesday();
                pmContent = slots.get(1).getTuesday();
                break;
            case 2:
                amContent = slots.get(0).getWednesday();
                pmContent = slots.get(1).getWednesday();
                break;
            case 3:
                amContent = slots.get(0).getThursday();
                pmContent = slots.get(1).getThursday();
                break;
            case 4:
                amContent = slots.get(0).getFriday();
                pmContent = slots.get(1).getFriday();
                break;
            case 5:
                amContent = slots.get(0).getSaturday();
                pmContent = slots.get(1).getSaturday();
                break;
            case 6:
                amContent = slots.get(0).getSunday();
                pmContent = slots.get(1).getSunday();
                break;
        }
        return new String[]{amContent, pmContent};
    }

    /**
     * DAY_OF_WEEK is 1 on Sunday; stepping back to Saturday first makes setting MONDAY land in the
     * week that is ending, so a Sunday on the 14th becomes Saturday the 13th and then Monday the
     * 8th, not the next day.
     */
    public final Date getMondayOf(Date date) {
        calendar.setTime(date);
        int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayWeek == 1) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        calendar.set(Calendar.DAY_OF_WEEK, calendar.MONDAY);
        return calendar.getTime();
    }

    /**
     * Returns currentDate plus seven days.
     */
    public final Date getNextWeek(Date date) {
        calendar.setTime(currentDate);
        calendar.add(Calendar.DATE, 7);
        return calendar.getTime();
    }

    /**
     * Must run after the views are found and before the first loadWeek, since onSuccess2 uses
     * slots and weekAdapter. Until the reply arrives, the morning and afternoon rows are empty.
     */
    public final void initState() {
        selectedIndex = 0;
        slots = new ArrayList<>();
        slots.add(new WeeklyDiary(getResources().getString(R.string.AMContent), "", "", "", "", "", "", ""));
        slots.add(new WeeklyDiary(getResources().getString(R.string.PMContent), "", "", "", "", "", "", ""));
        // getMondayOf gives this week's Monday and getNextWeek adds seven days, so the screen
        // opens on the week after today.
        currentDate = getMondayOf(new Date());
        currentDate = getNextWeek(currentDate);
        dateText.setText(monthFormat.format(currentDate));
        addupInfoList = new LeaderScheduleAddupInfoList();
        weekAdapter = new WeekAdapter();
        gridView.setAdapter(weekAdapter);
    }

    /**
     * content[0] fills the morning field and content[1] the afternoon field. Empty text clears the
     * field and shows the hint only on Monday to Friday; text equal to the hint, ignoring outer
     * spaces, is shown as the hint instead of as text. Every setText also fires a ContentWatcher
     * that writes the shown text back into slots at selectedIndex, so selectedIndex must already
     * point at the day being shown.
     */
    public final void setDayInputs(String[] content) {
        if ("".equals(content[0])) {
            amContentEdit.setText("");
            if (selectedIndex < 5) {
                amContentEdit.setHint(getResources().getString(R.string.pleaseInputDairy));
            } else {
                amContentEdit.setHint("");
            }
        } else {
            if (getResources().getString(R.string.pleaseInputDairy).equals(content[0].trim())) {
                amContentEdit.setText("");
                amContentEdit
                        .setHint(getResources().getString(R.string.pleaseInputDairy));
            } else {
                amContentEdit.setText(content[0]);
            }
        }

        if ("".equals(content[1])) {
            pmContentEdit.setText("");
            if (selectedIndex < 5) {
                pmContentEdit.setHint(getResources().getString(R.string.pleaseInputDairy));
            } else {
                pmContentEdit.setHint("");
            }
        } else {
            if (getResources().getString(R.string.pleaseInputDairy).equals(content[1].trim())) {
                pmContentEdit.setText("");
                pmContentEdit
                        .setHint(getResources().getString(R.string.pleaseInputDairy));
            } else {
                pmContentEdit.setText(content[1]);
            }
        }
    }

    /**
     * index picks the row (0 morning, 1 afternoon) and selectedIndex the weekday; a selectedIndex
     * outside 0 to 6 changes nothing.
     */
    public final void setSlotContent(int index, String content) {
        switch (selectedIndex) {
            case 0:
                slots.get(index).setMonday(content);
                break;
            case 1:
                slots.get(index).setTuesday(content);
                break;
            case 2:
                slots.get(index).setWednesday(content);
                break;
            case 3:
                slots.get(index).setThursday(content);
                break;
            case 4:
                slots.get(index).setFriday(content);
                break;
            case 5:
                slots.get(index).setSaturday(content);
                break;
            case 6:
                slots.get(index).setSunday(content);
                break;
        }
    }

    /**
     * Goes to the same week as initState, the Monday after this week's Monday; selectedIndex is
     * left as it was.
     */
    public final void showCurrentWeek() {
        currentDate = getMondayOf(new Date());
        currentDate = getNextWeek(currentDate);
        dateText.setText(monthFormat.format(currentDate));
        loadWeek(currentDate);
    }

    /**
     * Rebuilds addupInfoList from scratch, with one entry per day and row: 7 × 2 = 14 with the two
     * default rows. Null or empty text becomes the hint string on Monday to Friday and an empty
     * string on the weekend, so a blank weekday field is sent as the hint text.
     */
    public final void submitAddup() {
        addupInfoList.clear();
        for (int day = 0; day < weekDayNames.length; day++) {
            // Entry date is currentDate plus day, so day 2 is the Wednesday two days after the
            // shown Monday, formatted as yyyy-MM-dd.
            calendar.setTime(currentDate);
            calendar.add(Calendar.DAY_OF_MONTH, day);
            for (int period = 0; period < slots.size(); period++) {
                String content = getDayContents(day)[period];
                if (content == null || "".equals(getDayContents(day)[period])) {
                    if (day < 5) {
                        content = getResources().getString(R.string.pleaseInputDairy);
                    } else {
                        content = "";
                    }
                } else {
                    content = getDayContents(day)[period];
                }
                // Arguments are the row index, the day index, the text and that day's date.
                WeekDayEntry entry = new WeekDayEntry(period, day,
                        content, dateFormat.format(calendar.getTime()));
                addupInfoList.add(entry);
            }
        }
        requestSoap(new String[]{"AddupInfo"},
                new Object[]{addupInfoList},
                "cpLeaderScheduleAddup");
    }

    @Override
    public void onClick(View v) {
        // The week arrows move currentDate by seven days, show its month, reselect Monday and
        // reload; tapping the month text returns to the default week.
        switch (v.getId()) {
            case R.id.lastWeek:
                currentDate = getPreviousWeek(currentDate);
                dateText.setText(monthFormat.format(currentDate));
                selectedIndex = 0;
                loadWeek(currentDate);
                break;
            case R.id.nextWeek:
                currentDate = getNextWeek(currentDate);
                dateText.setText(monthFormat.format(currentDate));
                selectedIndex = 0;
                loadWeek(currentDate);
                break;
            case R.id.showYear:
                showCurrentWeek();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views must be found before initState, which writes dateText and sets the grid adapter,
        // and initState must finish before loadWeek so the reply finds slots and weekAdapter
        // ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_leader);
        gridView = (GridView) findViewById(com.valdavo.m2.db.R.id.gridView);
        dateText = (TextView) findViewById(R.id.showYear);
        amContentEdit = (EditText) findViewById(R.id.etAMContent);
        pmContentEdit = (EditText) findViewById(R.id.etPMContent);
        ImageView lastWeek = (ImageView) findViewById(R.id.lastWeek);
        ImageView nextWeek = (ImageView) findViewById(R.id.nextWeek);
        lastWeek.setOnClickListener(this);
        nextWeek.setOnClickListener(this);
        dateText.setOnClickListener(this);
        amContentEdit.addTextChangedListener(new ContentWatcher(0));
        pmContentEdit.addTextChangedListener(new ContentWatcher(1));
        gridView.setOnItemClickListener(new WeekItemClickListener());
        initState();
        loadWeek(currentDate);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_leader_schedule_add_up, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_submit:
                submitAddup();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccess2(String methodName, SoapObject result, int index) {
        super.onSuccess2(methodName, result, index);
        if ("GetLeaderScheduleOneWeek".equals(methodName)) {
            // Slots are emptied before parsing. If the result lacks the expected objects, the list
            // is refilled with empty AM and PM slots and the inputs are cleared. Every child of the
            // result is parsed as a diary row.
            slots.clear();
            // Only a SoapObject under GetLeaderScheduleOneWeekResult is parsed; any other form
            // leaves slots empty, so the default rows below are used.
            if (result.hasProperty(methodName + "Result")
                    && (result.getProperty(methodName + "Result").getClass() == SoapObject.class)) {
                SoapObject scheduleOneWeek = (SoapObject) result.getProperty(methodName + "Result");
                if (scheduleOneWeek.hasProperty("LeaderScheduleOnWeek")
                        && (scheduleOneWeek.getProperty("LeaderScheduleOnWeek").getClass() == SoapObject.class)) {
                    for (int i = 0, l = scheduleOneWeek.getPropertyCount(); i < l; i++) {
                        SoapObject diaryObject = (SoapObject) scheduleOneWeek.getProperty(i);
                        WeeklyDiary diary = WeeklyDiary.fromSoap(diaryObject);
                        slots.add(diary);
                    }
                }
            }
            if (slots.isEmpty()) {
                slots.add(new WeeklyDiary(getResources().getString(R.string.AMContent), "", "", "", "", "", "", ""));
                slots.add(new WeeklyDiary(getResources().getString(R.string.PMContent), "", "", "", "", "", "", ""));
            }
            // Shows the selected day of the new week; the week arrows set selectedIndex to 0
            // before loading, so after a week change this is Monday.
            setDayInputs(getDayContents(selectedIndex));
            weekAdapter.notifyDataSetChanged();
        } else if ("cpLeaderScheduleAddup".equals(methodName)) {
            // The reply is compared as the string "true"; on success the screen closes, otherwise
            // a message is shown and the entered text stays for another submit.
            if ("true".equals(result.getProperty(methodName + "Result").toString())) {
                finish();
            } else {
                showMessage(getString(R.string.SubimtFailPleaseAgain));
            }
        }
    }

    public class WeekItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // Grid position equals the day offset from currentDate, so the header shows the month
            // of the tapped day, which differs from the week's start month when the week crosses a
            // month end.
            calendar.setTime(currentDate);
            calendar.add(Calendar.DAY_OF_MONTH, position);
            dateText.setText(monthFormat.format(calendar.getTime()));
            // selectedIndex changes before setDayInputs, so the watchers write the new day's text
            // into that day and not into the previously selected one.
            selectedIndex = position;
            setDayInputs(getDayContents(selectedIndex));
            // Redraws the grid so the highlight moves to the tapped cell.
            weekAdapter.notifyDataSetChanged();
        }

    }

    public class ContentWatcher implements TextWatcher {

        /**
         * Slot row written by this watcher: 0 for the morning field, 1 for the afternoon field.
         */
        public int index;

        public ContentWatcher(int index) {
            this.index = index;
        }

        // 输入框内容变化后的监听
        @Override
        public void afterTextChanged(Editable s) {
            // Runs on typing and on every programmatic setText, so slots always mirror what the
            // field shows for the selected day.
            setSlotContent(index, s.toString());
        }

        // 输入框内容改变之前的监听
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        // 输入框内容变化的监听
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    public class WeekAdapter extends BaseAdapter {

        public WeekAdapter() {
        }

        @Override
        public int getCount() {
            return weekDayNames.length;
        }

        @Override
        public Object getItem(int position) {
            return weekDayNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A view is inflated only when none is recycled; its ViewHolder is kept in the tag so
            // later calls skip the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ScheduleLeaderActivity.this)
                        .inflate(R.layout.leader_schedule_week_item, null);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.linear);
                holder.weekDay = (TextView) convertView.findViewById(R.id.weekDay);
                holder.weekDate = (TextView) convertView.findViewById(R.id.weekDate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cell of selectedIndex is painted toolbar blue and every other cell white.
            if (selectedIndex == position) {
                holder.layout.setBackgroundColor(getResources().getColor(R.color.toolbar_blue));
            } else {
                holder.layout.setBackgroundColor(getResources().getColor(R.color.white));
            }
            holder.weekDay.setText(weekDayNames[position]);
            // Day of month is currentDate plus position, worked out on calendar2, so a Monday the
            // 30th shows 30, 1, 2 and so on across a month end.
            calendar2.setTime(currentDate);
            calendar2.add(Calendar.DATE, position);
            holder.weekDate.setText(dayFormat.format(calendar2.getTime()));
            return convertView;
        }

        public class ViewHolder {
            public LinearLayout layout;
            public TextView weekDay;
            public TextView weekDate;
        }

    }

}
