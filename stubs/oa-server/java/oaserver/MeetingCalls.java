// The meeting (会议) calls of the stand-in OA server, written for this project.
package oaserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static oaserver.Store.boolOf;
import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Tables: MeetingRooms (RoomID, Name, place, users, Note; from data.json), MeetingLeaders (ID, Name, EmpID; from
 * data.json), Meetings (MtID, DocID, RoomID, Subject, FDate, TDate "yyyy-MM-dd HH:mm", ContType, Place, Unit,
 * Purveyor, Note, CEmpID, Status 1 booked / 2 cancelled, Leadership, ShakedownTest), MtEmps (ID, MtID, EmpID, Note,
 * Attendance, Signed), MeetingRoomRes (ID, RoomID, Name, Number, Unit, Status, Note; from data.json); FlowDocs and Flows (ModCode "mt") shared with AddUpCalls; Users, Departments, Branches.
 */
final class MeetingCalls {
    private MeetingCalls() {
    }

    static void register(OaServer s) {
        s.rest("v1/Flow/GetMtAddNeed", r -> addNeed(s, r.empId()));
        s.rest("v1/Flow/MtContentAddUp", r -> addUp(s, r));
        s.rest("v1/Flow/GetMtContentInfo", r -> content(s, s.store.first("Meetings", eq("MtID", intOf(r.query("iMtID"))))));
        s.rest("v1/Flow/MtGetRoomWhetherEng", r -> busy(s, intOf(r.query("imtID")), intOf(r.query("iRoomID")),
                r.query("sFDate") + " " + r.query("sFTime"), r.query("sTDate") + " " + r.query("sTTime")));
        s.rest("v1/Meeting/MtCalendar", r -> calendar(s, r.empId(), r.query("StartDate"), r.query("EndDate")));
        s.rest("v1/Meeting/GetIdleRoom", r -> idleRooms(s, r.query("StartDate"), r.query("EndDate"), intOf(r.query("UserCount"))));
        s.rest("v1/Meeting/GetMeetLeadership", r -> paged(s.store.table("MeetingLeaders")));
        s.rest("v1/Meeting/GetMeetRoomRes", r -> paged(s.store.select("MeetingRoomRes", eq("RoomID", intOf(r.query("roomId"))))));
        s.rest("v1/Meeting/SearchMyMeeting", r -> search(s, r.empId(), r.query("SearchText")));
        s.rest("v1/Meeting/CancelMeet", r -> cancel(s, r.empId(), intOf(AddUpCalls.form(r).get("MtId"))));

        s.soap("GetContList", c -> contList(s, c.param("FDate"), c.param("TDate"), intOf(c.param("RoomID"))));
        s.soap("GetMyContList", c -> myContList(s, c.empId(), c.param("searchText")));
        s.soap("GetMtEmpList", c -> empList(s, intOf(c.param("iMtID"))));
        s.soap("MtSign", c -> sign(s, c.empId(), intOf(c.param("MtId"))));
        s.soap("GetMtAddNeed", c -> addNeed(s, c.empId()));
        s.soap("GetMtBriefList", c -> briefs(s, c.empId(), c.param("FDate"), c.param("TDate")));
    }

    static Map<String, Object> paged(List<?> items) {
        return row("Items", items, "TotalCount", items.size());
    }

    static String iso(Object date) {
        String d = str(date);
        return d.length() == 16 ? d.replace(' ', 'T') + ":00" : d.replace(' ', 'T');
    }

    static List<Map<String, Object>> booked(OaServer s) {
        return s.store.select("Meetings", m -> intOf(m.get("Status")) == 1);
    }

    /** A booked meeting of the room (other than mtId) that overlaps [from, to). */
    static boolean roomBusy(OaServer s, int mtId, int roomId, String from, String to) {
        for (Map<String, Object> m : booked(s)) {
            if (intOf(m.get("RoomID")) == roomId && intOf(m.get("MtID")) != mtId
                    && str(m.get("FDate")).compareTo(to) < 0 && str(m.get("TDate")).compareTo(from) > 0) {
                return true;
            }
        }
        return false;
    }

    static Object busy(OaServer s, int mtId, int roomId, String from, String to) {
        return roomBusy(s, mtId, roomId, from.trim(), to.trim())
                ? MsgCalls.result(0, "该会议室此时间段已被预定！") : MsgCalls.result(2, "");
    }

    /** MtRoomItem of the REST models and of the SOAP ones. */
    static Map<String, Object> room(Map<String, Object> r) {
        return row("RoomID", intOf(r.get("RoomID")), "Name", r.get("Name"), "place", r.get("place"), "users", intOf(r.get("users")),
                "UsersMax", str(r.get("users")), "Note", str(r.get("Note")), "defaultFlowName", "", "defaultFlowId", 0);
    }

    /** MtAddNeed: the rooms, the meeting flows and the user's department as the applying one. */
    static Object addNeed(OaServer s, int empId) {
        List<Object> rooms = new ArrayList<>();
        for (Map<String, Object> r : s.store.table("MeetingRooms")) {
            rooms.add(room(r));
        }
        List<Object> flowIds = new ArrayList<>();
        List<Object> flowNames = new ArrayList<>();
        for (Map<String, Object> f : s.store.select("Flows", eq("ModCode", "mt"))) {
            flowIds.add(str(f.get("FlowId")));
            flowNames.add(f.get("FlowName"));
        }
        List<Object> customFields = new ArrayList<>();
        for (Object ignored : flowIds) {
            customFields.add(new ArrayList<>());
        }
        return row("MtRoomItemList", rooms, "flowIdList", flowIds, "flowNameList", flowNames,
                "contTypeIdList", new ArrayList<>(), "contTypeNameList", new ArrayList<>(),
                "FlowAddUpCustomFieldLists", customFields, "actionRight", actionRight(), "Departments", AddUpCalls.departments(s, empId),
                "Instructions", "");
    }

    /** MtAddNeedActionRight: which of the form's rows show (the rest false). */
    static Map<String, Object> actionRight() {
        Map<String, Object> right = new LinkedHashMap<>();
        right.put("needSelectPeople", 0);
        right.put("isShowContactPhone", false);
        right.put("contactPhone", "");
        right.put("isShowLeadership", true);
        right.put("isShowShakedownTest", true);
        right.put("isShowAttendQuantity", true);
        return right;
    }

    /**
     * MtContentAddUp: iStatus 0 submits. The room must be free for the time; the meeting starts its flow (ModCode mt)
     * and the chosen people are its attendees.
     */
    static Object addUp(OaServer s, OaServer.RestCall r) {
        Map<String, Object> form = AddUpCalls.form(r);
        int empId = r.empId();
        int roomId = intOf(form.get("RoomID"));
        String from = str(form.get("Fdate")).trim();
        String to = str(form.get("Tdate")).trim();
        if (str(form.get("Subject")).trim().isEmpty()) {
            return AddUpCalls.processResult(0, "请输入会议主题！", 0, 0);
        }
        if (s.store.first("MeetingRooms", eq("RoomID", roomId)) == null) {
            return AddUpCalls.processResult(0, "请选择会议室！", 0, 0);
        }
        if (from.compareTo(to) >= 0) {
            return AddUpCalls.processResult(0, "[开始时间]必须小于［结束时间］", 0, 0);
        }
        int mtId = intOf(form.get("Mtid"));
        if (roomBusy(s, mtId, roomId, from, to)) {
            return AddUpCalls.processResult(0, "该会议室此时间段已被预定！", 0, 0);
        }
        Object flow = AddUpCalls.startFlow(s, empId, intOf(form.get("FlowID")), "mt", intOf(form.get("DepID")),
                "会议申请：" + form.get("Subject"), form);
        @SuppressWarnings("unchecked")
        Map<String, Object> result = (Map<String, Object>) flow;
        if (intOf(result.get("Result")) != 1) {
            return flow;
        }
        Map<String, Object> roomRow = s.store.first("MeetingRooms", eq("RoomID", roomId));
        Map<String, Object> m = mtId > 0 ? s.store.first("Meetings", eq("MtID", mtId)) : null;
        if (m == null) {
            mtId = s.store.nextId("Meetings", "MtID");
            m = s.store.insert("Meetings", row("MtID", mtId));
        }
        m.put("DocID", intOf(result.get("DocValue")));
        m.put("RoomID", roomId);
        m.put("Subject", form.get("Subject"));
        m.put("FDate", from.length() > 16 ? from.substring(0, 16) : from);
        m.put("TDate", to.length() > 16 ? to.substring(0, 16) : to);
        m.put("ContType", str(form.get("Conttype")));
        m.put("Place", str(form.get("Place")).isEmpty() ? roomRow.get("place") : form.get("Place"));
        m.put("Unit", str(form.get("Unit")));
        m.put("Purveyor", str(form.get("Purveyor")));
        m.put("Note", str(form.get("Note")));
        m.put("CEmpID", empId);
        m.put("Status", 1);
        m.put("Leadership", boolOf(form.get("Leadership")));
        m.put("ShakedownTest", boolOf(form.get("ShakedownTest")));
        final int id = mtId;
        s.store.delete("MtEmps", eq("MtID", id));
        for (int emp : MsgCalls.ids(str(form.get("empIds")) + "," + str(form.get("LeadershipEmpIds")))) {
            s.store.insert("MtEmps", row("ID", s.store.nextId("MtEmps", "ID"), "MtID", id, "EmpID", emp, "Note", "",
                    "Attendance", "", "Signed", false));
            DesktopCalls.addMessage(s, emp, 1, "mt", String.valueOf(id), "会议", str(form.get("Subject")));
        }
        return flow;
    }

    /**
     * MtContentItem of a meeting (dates as the client's Gson reads them): its row, the form its document was sent with
     * (people, numbers, money, resources), its flow and applying department, its attendees and leaders.
     */
    static Object content(OaServer s, Map<String, Object> m) {
        if (m == null) {
            m = new LinkedHashMap<>();
        }
        Map<String, Object> room = s.store.first("MeetingRooms", eq("RoomID", m.get("RoomID")));
        Map<String, Object> doc = s.store.first("FlowDocs", eq("DocID", intOf(m.get("DocID"))));
        Map<?, ?> form = doc != null && doc.get("Form") instanceof Map ? (Map<?, ?>) doc.get("Form") : new LinkedHashMap<>();
        Map<String, Object> dep = doc == null ? null : s.store.first("Departments", eq("DepId", doc.get("DepID")));
        List<Object> emps = new ArrayList<>();
        for (Object e : (List<?>) empList(s, intOf(m.get("MtID")))) {
            Map<Object, Object> emp = new LinkedHashMap<>((Map<?, ?>) e);
            emp.remove("@name");
            emps.add(emp);
        }
        List<Object> leaders = new ArrayList<>();
        for (int id : MsgCalls.ids(str(form.get("LeadershipEmpIds")))) {
            leaders.addAll(s.store.select("MeetingLeaders", eq("EmpID", id)));
        }
        Map<String, Object> item = row("MtID", intOf(m.get("MtID")), "RoomID", intOf(m.get("RoomID")), "RoomName", room == null ? "" : room.get("Name"),
                "Subject", str(m.get("Subject")), "FDate", iso(m.get("FDate")), "TDate", iso(m.get("TDate")), "Unit", str(m.get("Unit")),
                "ContType", str(m.get("ContType")), "Note", str(m.get("Note")), "Place", str(m.get("Place")),
                "Purveyor", str(m.get("Purveyor")), "Status", intOf(m.get("Status")), "CEmpID", intOf(m.get("CEmpID")),
                "CEmpName", MsgCalls.empName(s, m.get("CEmpID")), "CDate", doc == null ? null : iso(doc.get("CDate")),
                "SummaryNo", str(form.get("Summaryno")), "PersonNum", intOf(form.get("PersonNum")),
                "MtMoney", str(form.get("MtMoney")).isEmpty() ? 0 : Double.parseDouble(str(form.get("MtMoney"))),
                "ActualMoney", str(form.get("ActualMoney")).isEmpty() ? 0 : Double.parseDouble(str(form.get("ActualMoney"))),
                "MtEmpItemList", emps, "flowId", doc == null ? 0 : intOf(doc.get("FlowID")), "flowName", doc == null ? "" : str(doc.get("FlowName")),
                "showAtt", true, "DepartmentName", dep == null ? "" : str(dep.get("Name")), "ContactPhone", str(form.get("ContactPhone")),
                "Users", room == null ? "" : str(room.get("users")), "AttendQuantity", intOf(form.get("AttendQuantity")),
                "ActionRight", actionRight(), "Leadership", boolOf(m.get("Leadership")), "LeadershipList", leaders,
                "ShakedownTest", boolOf(m.get("ShakedownTest")),
                "ContentResList", form.get("ContentRes") instanceof List ? form.get("ContentRes") : new ArrayList<>());
        for (String role : new String[]{"Holder", "Executer", "Reportor", "Drafter", "Leader"}) {
            item.put(role + "EmpID", intOf(form.get(role + "EmpID")));
            item.put(role + "Name", str(form.get(role + "Name")));
        }
        return item;
    }

    /** The user's meetings (booked by or attended): MtCalendarListItem. */
    static boolean mine(OaServer s, Map<String, Object> m, int empId) {
        return intOf(m.get("CEmpID")) == empId || s.store.first("MtEmps", eq("MtID", m.get("MtID")).and(eq("EmpID", empId))) != null;
    }

    static Map<String, Object> listItem(OaServer s, Map<String, Object> m) {
        Map<String, Object> room = s.store.first("MeetingRooms", eq("RoomID", m.get("RoomID")));
        return row("Subject", m.get("Subject"), "FDate", iso(m.get("FDate")), "TDate", iso(m.get("TDate")), "mtid", intOf(m.get("MtID")),
                "RoomName", room == null ? "" : room.get("Name"), "Leadership", boolOf(m.get("Leadership")),
                "ShakedownTest", boolOf(m.get("ShakedownTest")));
    }

    /** MtCalendarModel per day of the range that has a meeting of the user: Days (day of month) and Items. */
    static Object calendar(OaServer s, int empId, String start, String end) {
        Map<Integer, List<Object>> days = new java.util.TreeMap<>();
        for (Map<String, Object> m : booked(s)) {
            String day = str(m.get("FDate")).substring(0, 10);
            if (mine(s, m, empId) && day.compareTo(start.substring(0, Math.min(10, start.length()))) >= 0
                    && day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0) {
                days.computeIfAbsent(intOf(day.substring(8, 10)), k -> new ArrayList<>()).add(listItem(s, m));
            }
        }
        List<Object> items = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : days.entrySet()) {
            items.add(row("Days", e.getKey(), "Items", e.getValue()));
        }
        return paged(items);
    }

    /** Rooms seating UserCount with no booked meeting overlapping the time: MtRoomSearchModel. */
    static Object idleRooms(OaServer s, String start, String end, int users) {
        List<Object> rooms = new ArrayList<>();
        for (Map<String, Object> r : s.store.table("MeetingRooms")) {
            if (intOf(r.get("users")) >= users && !roomBusy(s, 0, intOf(r.get("RoomID")), start, end)) {
                rooms.add(room(r));
            }
        }
        return row("Items", rooms, "TotalItem", rooms.size(), "Status", 1, "Message", "");
    }

    static Object search(OaServer s, int empId, String text) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> m : booked(s)) {
            if (mine(s, m, empId) && str(m.get("Subject")).contains(text)) {
                items.add(listItem(s, m));
            }
        }
        return paged(items);
    }

    static Object cancel(OaServer s, int empId, int mtId) {
        Map<String, Object> m = s.store.first("Meetings", eq("MtID", mtId));
        if (m == null || intOf(m.get("Status")) != 1) {
            return MsgCalls.result(0, "会议不存在或已取消！");
        }
        if (intOf(m.get("CEmpID")) != empId) {
            return MsgCalls.result(0, "只能取消自己申请的会议！");
        }
        m.put("Status", 2);
        return MsgCalls.result(1, "取消成功！");
    }

    /** meeting.MeetingInfo of the room's meetings in [FDate, TDate] (RoomID 0: every room). */
    static Object contList(OaServer s, String from, String to, int roomId) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> m : booked(s)) {
            String day = str(m.get("FDate")).substring(0, 10);
            if ((roomId == 0 || intOf(m.get("RoomID")) == roomId) && day.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0
                    && day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0) {
                Map<String, Object> room = s.store.first("MeetingRooms", eq("RoomID", m.get("RoomID")));
                result.add(row("@name", "MeetingInfo", "DocID", intOf(m.get("DocID")), "mtid", intOf(m.get("MtID")),
                        "Subject", m.get("Subject"), "ContType", str(m.get("ContType")), "RoomName", room == null ? "" : room.get("Name"),
                        "Place", str(m.get("Place")), "FDate", iso(m.get("FDate")), "TDate", iso(m.get("TDate")),
                        "Purveyor", str(m.get("Purveyor")), "Unit", str(m.get("Unit")), "CEmpName", MsgCalls.empName(s, m.get("CEmpID")),
                        "fCDate", str(m.get("FDate")), "roomid", intOf(m.get("RoomID")), "Status", intOf(m.get("Status"))));
            }
        }
        return result;
    }

    /** meeting.MeetingListItem of the meetings the user booked. */
    static Object myContList(OaServer s, int empId, String text) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> m : s.store.select("Meetings", eq("CEmpID", empId))) {
            if (str(m.get("Subject")).contains(text)) {
                Map<String, Object> room = s.store.first("MeetingRooms", eq("RoomID", m.get("RoomID")));
                boolean cancelled = intOf(m.get("Status")) == 2;
                result.add(row("@name", "MeetingListItem", "MtID", intOf(m.get("MtID")), "RoomID", intOf(m.get("RoomID")),
                        "Place", str(m.get("Place")), "RoomName", room == null ? "" : room.get("Name"), "Subject", m.get("Subject"),
                        "FDate", iso(m.get("FDate")), "TDate", iso(m.get("TDate")), "CEmpID", empId,
                        "CEmpName", MsgCalls.empName(s, empId), "DocID", intOf(m.get("DocID")), "Title", m.get("Subject"),
                        "FlowStatus", 0, "MtStatus", intOf(m.get("Status")), "MtStatusName", cancelled ? "已取消" : "已预定"));
            }
        }
        return result;
    }

    /** hf.iOffice.module.mt.model.MtEmpItem of a meeting's attendees. */
    static Object empList(OaServer s, int mtId) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> e : s.store.select("MtEmps", eq("MtID", mtId))) {
            Map<String, Object> user = AddUpCalls.user(s, intOf(e.get("EmpID")));
            Map<String, Object> branch = s.store.first("Branches", eq("BranchId", user.get("BranchId")));
            result.add(row("@name", "MtEmpItem", "ID", e.get("ID"), "MtID", mtId, "EmpID", e.get("EmpID"),
                    "BranchName", branch == null ? "" : branch.get("Name"), "DepName", MsgCalls.depName(s, e.get("EmpID")),
                    "EmpName", user.get("Name"), "Note", e.get("Note"), "Attendance", boolOf(e.get("Signed")) ? "已签到" : ""));
        }
        return result;
    }

    /** meeting.MeetingBriefList of the booked meetings in [FDate, TDate] (for MtRoomMeetingActivity): list, dateTags. */
    static Object briefs(OaServer s, int empId, String from, String to) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : booked(s)) {
            String day = str(m.get("FDate")).substring(0, 10);
            if (day.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0 && day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0) {
                Map<String, Object> room = s.store.first("MeetingRooms", eq("RoomID", m.get("RoomID")));
                list.add(row("@name", "MeetingBrief", "mtID", intOf(m.get("MtID")), "roomId", intOf(m.get("RoomID")),
                        "roomName", room == null ? "" : room.get("Name"), "fTime", m.get("FDate"), "tTime", m.get("TDate"),
                        "subject", m.get("Subject"), "place", str(m.get("Place")), "isParticipate", mine(s, m, empId)));
            }
        }
        return row("list", list, "dateTags", new ArrayList<>());
    }

    /** QR sign-in: an attendee of a booked meeting signs once. */
    static Object sign(OaServer s, int empId, int mtId) {
        Map<String, Object> m = s.store.first("Meetings", eq("MtID", mtId));
        Map<String, Object> e = s.store.first("MtEmps", eq("MtID", mtId).and(eq("EmpID", empId)));
        if (m == null || intOf(m.get("Status")) != 1) {
            return MsgCalls.result(0, "会议不存在或已取消！");
        }
        if (e == null) {
            return MsgCalls.result(0, "您不是此会议的参会人员！");
        }
        if (boolOf(e.get("Signed"))) {
            return MsgCalls.result(0, "您已签到！");
        }
        e.put("Signed", true);
        return MsgCalls.result(1, "签到成功！");
    }
}
