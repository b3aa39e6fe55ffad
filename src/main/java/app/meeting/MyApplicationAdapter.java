/*
 * Binds meeting list items to rows that show the status name, the subject, a compact date-time
 * range and the place with the room name, reusing a holder stored in each view's tag. The range
 * leaves out the year and prints the end date only when it differs from the start date. The
 * date-time text is gray once the start has passed and red while it is still ahead.
 */
package app.meeting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.iOffice.R;

import meeting.MeetingListItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyApplicationAdapter extends BaseAdapter {
    private List<MeetingListItem> items;
    private Context context;
    /**
     * Parses the from-date and from-time joined by a space, so they must be in yyyy-MM-dd and
     * HH:mm form.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);  // 时间格式化

    public MyApplicationAdapter(Context context, List<MeetingListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // 获取控件
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mt_myapplicationadapter, null);

            viewHolder = new ViewHolder();

            ViewHolder.setStatusNameView(viewHolder, (TextView) convertView.findViewById(R.id.mt_status_name));
            ViewHolder.setNameView(viewHolder, (TextView) convertView.findViewById(R.id.mt_name));
            ViewHolder.setDateTimeView(viewHolder, (TextView) convertView.findViewById(R.id.mt_date_time));
            ViewHolder.setPlaceView(viewHolder, (TextView) convertView.findViewById(R.id.mt_place));

            convertView.setTag(viewHolder);

        } else {
            // 获取控件
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 赋值
        // 取得每行的数据，可查看实体类里内容
        MeetingListItem item = items.get(position);

        // 会议状态
        ViewHolder.getStatusNameView(viewHolder).setText(item.getMtStatusName());
        // 会议主题
        ViewHolder.getNameView(viewHolder).setText(item.getSubject());

        // Splitting a yyyy-MM-dd from-date on '-' gives year, month and day at indexes 0, 1 and 2;
        // only the month and day are printed.
        String[] fromDateS = item.getFromDate().split("-");
        String dateTime;
        if(item.getFromDate().equals(item.getToDate())) {
            // For a same-day meeting the text is month.day, three spaces, then the start and end
            // times joined by an em dash.
            dateTime = fromDateS[1] + "." + fromDateS[2] + "   " + item.getFromTime() + " — " + item.getToTime();
        }else {
            // When the days differ, the end time also gets its own month.day prefix, and the year
            // is never shown, even when it changes.
            String[] toDateS = item.getToDate().split("-");
            dateTime = fromDateS[1] + "." + fromDateS[2] + "   " + item.getFromTime() + " — "
                     + toDateS[1] + "." + toDateS[2] + "   " + item.getToTime();
        }
        // 会议时间
        ViewHolder.getDateTimeView(viewHolder).setText(dateTime);

        Date date = new Date();
        try {
            // Only a start strictly earlier than now counts as past, so a start equal to the
            // current millisecond stays red. A parse failure is only printed and leaves the color
            // unchanged in this call.
            if (dateTimeFormat.parse(item.getFromDate() + " " + item.getFromTime()).getTime() <
                    date.getTime()) { // 时间过期
                ViewHolder.getDateTimeView(viewHolder).setTextColor(Color.GRAY);
            }else {
                ViewHolder.getDateTimeView(viewHolder).setTextColor(Color.RED);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Shows the place followed by the room name in parentheses, as in "A(B)" for place A and
        // room B.
        ViewHolder.getPlaceView(viewHolder).setText(item.getPlace()+"("+item.getRoomName()+")");

        return convertView;
    }

    /**
     * A holder with static accessors that take the instance; one is created for each inflated row
     * and kept as that row's tag.
     */
    public static class ViewHolder {
        private TextView statusNameView;    // 会议状态
        private TextView nameView; // 会议主题
        private TextView dateTimeView; // 日期
        private TextView placeView; // 地点

        public static TextView getDateTimeView(ViewHolder viewHolder) {
            return viewHolder.dateTimeView;
        }

        public static TextView getNameView(ViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        public static TextView getPlaceView(ViewHolder viewHolder) {
            return viewHolder.placeView;
        }

        public static TextView getStatusNameView(ViewHolder viewHolder) {
            return viewHolder.statusNameView;
        }

        public static void setDateTimeView(ViewHolder viewHolder, TextView dateTimeView) {
            viewHolder.dateTimeView = dateTimeView;
        }

        public static void setNameView(ViewHolder viewHolder, TextView nameView) {
            viewHolder.nameView = nameView;
        }

        public static void setPlaceView(ViewHolder viewHolder, TextView placeView) {
            viewHolder.placeView = placeView;
        }

        public static void setStatusNameView(ViewHolder viewHolder, TextView statusNameView) {
            viewHolder.statusNameView = statusNameView;
        }
    }
}
