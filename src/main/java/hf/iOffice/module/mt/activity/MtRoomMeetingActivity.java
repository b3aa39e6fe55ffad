/*
 * Lists today's meetings grouped under their rooms in an ExpandableListView. Two SOAP calls run in
 * a chain: onCreate asks for GetMtAddNeed, and its reply stores the rooms and starts
 * GetMtBriefList for today only. That second reply groups the meetings and sets the adapter, so
 * the list stays empty until both replies arrive.
 */
package hf.iOffice.module.mt.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.meeting.MeetingRoomAdapter;
import hf.iOffice.module.base.SoapBaseActivity;
import hf.iOffice.module.mt.model.MtRoomItem;
import meeting.MeetingBrief;
import meeting.MeetingBriefList;
import meeting.MeetingRoomInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;

/**
 * Today's meetings room by room: the rooms come from GetMtAddNeed, the meetings from GetMtBriefList; a
 * room's add button books it for today.
 */
@Route(path = "/app/mtRoom")
public class MtRoomMeetingActivity extends SoapBaseActivity {

    public ExpandableListView listView;
    public List<MtRoomItem> rooms = new ArrayList<>();
    /**
     * Set once when the activity is built, so a screen left open past midnight still queries and
     * filters the earlier day.
     */
    public String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("会议室");
        listView = new ExpandableListView(this);
        setContentView(listView);
        requestSoap(new String[]{}, new String[]{}, "GetMtAddNeed");
    }

    @Override
    public void onSuccess2(String methodName, SoapObject result, int index) {
        super.onSuccess2(methodName, result, index);
        if ("GetMtAddNeed".equals(methodName)) {
            rooms = MeetingRoomInfo.fromSoap((SoapObject) result.getProperty(methodName + "Result")).getRooms();
            // Sent only after the rooms are stored, because the grouping below walks the rooms.
            requestSoap(new String[]{"FDate", "TDate"}, new String[]{today, today}, "GetMtBriefList");
        } else if ("GetMtBriefList".equals(methodName)) {
            List<MeetingBrief> briefs = MeetingBriefList.fromSoap((SoapObject) result.getProperty(methodName + "Result")).getBriefs();
            // Entry i lists the meetings of rooms.get(i) in reply order; e.g. rooms R1 and R2 with
            // meetings m1 in R2, m2 in R1 and m3 in R2 give [[m2], [m1, m3]]. A meeting whose room
            // id matches no room is left out, and a room with no meetings gets an empty list.
            List<List<MeetingBrief>> children = new ArrayList<>();
            for (MtRoomItem room : rooms) {
                List<MeetingBrief> roomBriefs = new ArrayList<>();
                for (MeetingBrief brief : briefs) {
                    if (brief.getRoomId() == room.getRoomID()) {
                        roomBriefs.add(brief);
                    }
                }
                children.add(roomBriefs);
            }
            MeetingRoomAdapter adapter = new MeetingRoomAdapter(this, rooms, children);
            adapter.setFilterDate(today);
            listView.setAdapter(adapter);
        }
    }
}
