/*
 * Binds a list of meetings to rows that show the time span, the place with the room name, and the
 * subject, reusing a holder kept in each view's tag. The subject turns gray once the meeting's
 * start, rebuilt from its from-date and from-time, is at or before the current time, and black
 * otherwise.
 */
package app.meeting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.iOffice.R;

import meeting.MeetingInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的日程适配器。
 */
public class MeetingScheduleAdapter extends BaseAdapter {
    private List<MeetingInfo> items;
    private Context context;
    /**
     * Parses the from-date and from-time joined by a space, so the date part must be yyyy-MM-dd
     * and the time part HH:mm.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);  // 时间格式化

    public MeetingScheduleAdapter(Context context, List<MeetingInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The adapter keeps a reference to the caller's list, so changes to that list appear after
        // the owner calls notifyDataSetChanged.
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

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // 获取控件
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mt_mtscheduleadapter, null);

            viewHolder = new ViewHolder();

            ViewHolder.setDateView(viewHolder, (TextView) convertView.findViewById(R.id.mt_tv_date_ft));
            ViewHolder.setRoomView(viewHolder, (TextView) convertView.findViewById(R.id.mt_tv_RoomName));
            ViewHolder.setSubjectView(viewHolder, (TextView) convertView.findViewById(R.id.mt_tv_Subject));

            convertView.setTag(viewHolder);

        } else {
            // 获取控件
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 赋值
        // 取得每行的数据，可查看实体类里内容
        MeetingInfo item = items.get(position);
        // Only the times are shown, not the dates, so a meeting that spans several days reads as
        // two bare times.
        ViewHolder.getDateView(viewHolder).setText(item.getFromTime() + " - " + item.getToTime());
        // The place is followed by the room name in parentheses; place A and room B give "A(B)".
        ViewHolder.getRoomView(viewHolder).setText(item.getPlace() + "(" + item.getRoomName() + ")");
        ViewHolder.getSubjectView(viewHolder).setText(item.getSubject());

        Date date = new Date();
        try {
            // A start exactly equal to now already counts as started. If parsing fails, the
            // exception is only printed and the color is not set in this call.
            if (dateTimeFormat.parse(item.getFromDate() + " " + item.getFromTime()).getTime() <=
                    date.getTime()) { // 会议已开始
                ViewHolder.getSubjectView(viewHolder).setTextColor(Color.GRAY);
            }else {
                ViewHolder.getSubjectView(viewHolder).setTextColor(Color.BLACK);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * A holder whose static accessors take the instance explicitly; one is created for each
     * inflated row and stored as that row's tag.
     */
    public static class ViewHolder {
        private TextView dateView;  // 日期。
        private TextView roomView;  // 地点。
        private TextView subjectView;   // 主题。

        public static TextView getDateView(ViewHolder viewHolder) {
            return viewHolder.dateView;
        }

        public static TextView getRoomView(ViewHolder viewHolder) {
            return viewHolder.roomView;
        }

        public static TextView getSubjectView(ViewHolder viewHolder) {
            return viewHolder.subjectView;
        }

        public static void setDateView(ViewHolder viewHolder, TextView dateView) {
            viewHolder.dateView = dateView;
        }

        public static void setRoomView(ViewHolder viewHolder, TextView roomView) {
            viewHolder.roomView = roomView;
        }

        public static void setSubjectView(ViewHolder viewHolder, TextView subjectView) {
            viewHolder.subjectView = subjectView;
        }
    }
}
