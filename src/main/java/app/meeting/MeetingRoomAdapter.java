/*
 * Feeds an expandable list in which each group is a room and its children are that room's
 * meetings, read from a parallel list of lists indexed by group position. Each row reuses a holder
 * stored as the view tag, so findViewById runs only when a view is first inflated. Child rows show
 * a start–end time, a participation marker and an in-progress marker checked against the clock.
 * Group rows show the meeting count, an idle marker when the room has none, and an add button
 * gated by setFilterDate, a service setting and today's date.
 */
package app.meeting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.iOffice.R;

import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.helper.Navigator;
import hf.iOffice.module.mt.model.MtRoomItem;

import meeting.MeetingBrief;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MeetingRoomAdapter extends BaseExpandableListAdapter {

    private List<MtRoomItem> rooms;
    /**
     * Must hold one inner list per room, in the same order as rooms; the children of group i are
     * read from index i.
     */
    private List<List<MeetingBrief>> children;
    private Context context;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);  // 时间格式化
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);  // 时间格式化
    /**
     * Captured once when the adapter is built, so an adapter that lives past midnight still
     * compares against the earlier day.
     */
    private String today = dateFormat.format(new Date());  // 今天的日期
    /**
     * An empty string means no date filter is set, and then every add button is hidden.
     */
    private String filterDate = "";

    public MeetingRoomAdapter(Context context, List<MtRoomItem> rooms,
                              List<List<MeetingBrief>> children) {
        this.context = context;
        this.rooms = rooms;
        this.children = children;
    }

    public void setFilterDate(String filterDate) {
        this.filterDate = filterDate;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mt_expandablelist_child_item, null);
            childHolder = new ChildHolder();
            childHolder.setTimeView((TextView) convertView.findViewById(R.id.mt_time));
            childHolder.setParticipateView((TextView) convertView.findViewById(R.id.mt_me_participate_in));
            childHolder.setMeetingView((TextView) convertView.findViewById(R.id.mt_meeting));
            childHolder.setPlaceView((TextView) convertView.findViewById(R.id.mt_place));
            childHolder.setSubjectView((TextView) convertView.findViewById(R.id.mt_subject));

            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        MeetingBrief meeting = children.get(groupPosition).get(childPosition);
        // For a value in the yyyy-MM-dd HH:mm form, splitting on the space and taking element 1
        // keeps only HH:mm. If either time is empty, the time text is not updated.
        if (!meeting.getFromTime().equals("") && !meeting.getToTime().equals("")) {
            childHolder.getTimeView().setText(meeting.getFromTime().split(" ")[1]
                    + " - " + meeting.getToTime().split(" ")[1]);
        }
        if (meeting.isParticipate()) {
            childHolder.getParticipateView().setVisibility(View.VISIBLE);
        } else {
            childHolder.getParticipateView().setVisibility(View.GONE);
        }
        Date date = new Date();
        try {
            // The in-progress marker shows when the current time lies between the parsed start and
            // end, both ends included. If either time fails to parse, the exception is only
            // printed and the marker's visibility is not changed.
            if (timeFormat.parse(meeting.getFromTime()).getTime() <= date.getTime() &&
                    date.getTime() <= timeFormat.parse(meeting.getToTime()).getTime()) {
                childHolder.getMeetingView().setVisibility(View.VISIBLE);
            } else {
                childHolder.getMeetingView().setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        childHolder.getPlaceView().setText(meeting.getPlace());
        childHolder.getSubjectView().setText(meeting.getSubject());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null outer children list counts as zero meetings for every group.
        return children != null ? children.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rooms.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return rooms.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mt_expandablelist_parents_item, null);
            groupHolder = new GroupHolder();
            groupHolder.setRoomNameView((TextView) convertView.findViewById(R.id.mt_parent_roomName));
            groupHolder.setMeetingNumView((TextView) convertView.findViewById(R.id.mt_parent_meetingNum));
            groupHolder.setIdleView((TextView) convertView.findViewById(R.id.mt_parent_kongxian));
            groupHolder.setAddButton((ImageView) convertView.findViewById(R.id.mt_parent_add));
            groupHolder.setExpandIcon((ImageView) convertView.findViewById(R.id.mt_parent_expand));

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        // The icon is set on every bind because the view may be recycled from a group in the other
        // state.
        if (isExpanded) { // ture is Expanded or false is not isExpanded
            groupHolder.getExpandIcon().setImageResource(R.drawable.outline_list_expand);
        } else {
            groupHolder.getExpandIcon().setImageResource(R.drawable.outline_list_collapse);
        }
        MtRoomItem room = rooms.get(groupPosition);
        groupHolder.getRoomNameView().setText(room.getRoomName());

        int meetingNum = children.get(groupPosition).size();
        groupHolder.getMeetingNumView().setText("(" + meetingNum + ")");
        // An empty room shows the idle label and hides the expand icon with INVISIBLE, so the icon
        // still keeps its space in the row.
        if (meetingNum == 0) {
            groupHolder.getIdleView().setVisibility(View.VISIBLE);
            groupHolder.getExpandIcon().setVisibility(View.INVISIBLE);
        } else {
            groupHolder.getIdleView().setVisibility(View.GONE);
            groupHolder.getExpandIcon().setVisibility(View.VISIBLE);
        }
        // The add button appears only when a filter date is set, the flowAddUp setting is true and
        // the filter date is not before today. Equal dates count as not before, so today itself
        // still shows the button.
        if (!filterDate.equals("") && ServiceSetting.getInstance(context).flowAddUp) {
            try {
                // Both sides are parsed with the day-only format, so the time of day plays no
                // part; a filter one day before today gives a smaller millisecond value and hides
                // the button.
                if (dateFormat.parse(filterDate).getTime() < dateFormat.parse(today).getTime()) {
                    groupHolder.getAddButton().setVisibility(View.GONE);
                    // The listener is cleared as well as the button hidden, because a reused view
                    // may still carry a listener bound to another room.
                    groupHolder.getAddButton().setOnClickListener(null);
                } else {
                    groupHolder.getAddButton().setVisibility(View.VISIBLE);
                    // The new listener holds this group's room and the current filter date and
                    // hands them to Navigator.openMtAdd when tapped.
                    groupHolder.getAddButton().setOnClickListener(new RoomClickListener(rooms.get(groupPosition), filterDate));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            groupHolder.getAddButton().setVisibility(View.GONE);
            groupHolder.getAddButton().setOnClickListener(null);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty whatever the size of rooms.
        return false;
    }

    /**
     * Caches the five text views of a child row so that getChildView can rebind a recycled row
     * without looking them up again.
     */
    private class ChildHolder {

        private TextView timeView;
        private TextView participateView;
        private TextView meetingView;
        private TextView subjectView;
        private TextView placeView;

        public TextView getParticipateView() {
            return participateView;
        }

        public void setParticipateView(TextView participateView) {
            this.participateView = participateView;
        }

        public TextView getMeetingView() {
            return meetingView;
        }

        public void setMeetingView(TextView meetingView) {
            this.meetingView = meetingView;
        }

        public TextView getPlaceView() {
            return placeView;
        }

        public void setPlaceView(TextView placeView) {
            this.placeView = placeView;
        }

        public TextView getSubjectView() {
            return subjectView;
        }

        public void setSubjectView(TextView subjectView) {
            this.subjectView = subjectView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public void setTimeView(TextView timeView) {
            this.timeView = timeView;
        }
    }

    /**
     * Caches the text and image views of a room row so that getGroupView can rebind a recycled row
     * without looking them up again.
     */
    private class GroupHolder {

        private TextView roomNameView;
        private TextView meetingNumView;
        private TextView idleView;
        private ImageView addButton;
        private ImageView expandIcon;

        public ImageView getAddButton() {
            return addButton;
        }

        public void setAddButton(ImageView addButton) {
            this.addButton = addButton;
        }

        public ImageView getExpandIcon() {
            return expandIcon;
        }

        public void setExpandIcon(ImageView expandIcon) {
            this.expandIcon = expandIcon;
        }

        public TextView getIdleView() {
            return idleView;
        }

        public void setIdleView(TextView idleView) {
            this.idleView = idleView;
        }

        public TextView getMeetingNumView() {
            return meetingNumView;
        }

        public void setMeetingNumView(TextView meetingNumView) {
            this.meetingNumView = meetingNumView;
        }

        public TextView getRoomNameView() {
            return roomNameView;
        }

        public void setRoomNameView(TextView roomNameView) {
            this.roomNameView = roomNameView;
        }

    }

    /**
     * Holds the room and date as they were when the row was bound, so a later setFilterDate call
     * reaches a click only after that group is rebound.
     */
    private class RoomClickListener implements View.OnClickListener {
        private MtRoomItem room;
        private String date;

        public RoomClickListener(MtRoomItem room, String date) {
            this.room = room;
            this.date = date;
        }

        @Override
        public void onClick(View v) {
            Navigator.openMtAdd(context, 0, room, date, 0, 0);
        }
    }
}
