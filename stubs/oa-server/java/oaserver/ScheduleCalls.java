// The schedule (日程), department and leaders' schedule and assigned-work (督办) calls of the stand-in OA server,
// written for this project.
package oaserver;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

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
 * Tables: Schedules (ScheduleID, EmpId, Subject, ScheType, Place, Content, FDate, TDate "yyyy-MM-dd HH:mm:ss", the
 * flags and fares as ScheduleAddUp sends them), ScheduleEmps (id, ScheduleID, EmpID, Status 0 unread / 1 read,
 * ConfDate, Note); LeaderSchedules (EmpId, WDate, IsPM, Content); CpWorks (ID, Title, WorkType, Publisher,
 * Executor, ChkMan, ExecDept, BeginDate, EndDate, WorkContent, Status, Progress, results and dates; from
 * data.json, the client writes none); Users, Departments, Branches.
 */
final class ScheduleCalls {
    private ScheduleCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetSchedule", c -> row("datalist", list(mySchedules(s, c.empId(), c.param("FromDate"), c.param("ToDate")))));
        s.soap("ScheduleAddUp", c -> addUp(s, c));
        s.soap("ScheduleDelete", c -> delete(s, c.empId(), intOf(c.param("ScheduleID"))));
        s.soap("SetScheduleEmpReaded", c -> {
            for (Map<String, Object> e : s.store.select("ScheduleEmps", eq("ScheduleID", intOf(c.param("ScheduleID")))
                    .and(eq("EmpID", intOf(c.param("EmpID")))))) {
                e.put("Status", 1);
                e.put("ConfDate", MsgCalls.now());
            }
            return true;
        });
        s.soap("GetScheduleEmpByScheduleID", c -> row("datalist", list(scheduleEmps(s, intOf(c.param("ScheduleID"))))));
        s.soap("ScheduleEmpAddUp", c -> {
            int scheduleId = intOf(c.param("ScheduleID"));
            Map<String, Object> sc = s.store.first("Schedules", eq("ScheduleID", scheduleId));
            for (int emp : MsgCalls.ids(c.param("EmpIDList"))) {
                if (sc != null && s.store.first("ScheduleEmps", eq("ScheduleID", scheduleId).and(eq("EmpID", emp))) == null) {
                    s.store.insert("ScheduleEmps", row("id", s.store.nextId("ScheduleEmps", "id"), "ScheduleID", scheduleId,
                            "EmpID", emp, "Status", 0, "ConfDate", "", "Note", ""));
                    DesktopCalls.addMessage(s, emp, 1, "cpsch", String.valueOf(scheduleId), "日程", str(sc.get("Subject")));
                }
            }
            return row("datalist", list(scheduleEmps(s, scheduleId)));
        });
        s.soap("IsShowScheduleCost", c -> boolOf(s.store.loginSettings.get("cpSchShowFair")));
        s.rest("v1/Schedule/GetScheduleDetails", r -> details(s, r.empId(), intOf(r.query("ScheduleID"))));

        s.soap("GetCpDepSchedulBranchDep", c -> WorkLogCalls.branchDepartment(s, intOf(c.param("BranchID"))));
        s.soap("GetCpDepSchedulDepList", c -> WorkLogCalls.departmentList(s, intOf(c.param("BranchID"))));
        s.soap("GetCpDepScheduleInfo", c -> depScheduleInfo(s, c.empId(), c.param("date")));
        s.soap("GetCpScheduleItemList", c -> OaServer.array(depSchedules(s, s.store.first("Departments",
                eq("DepCode", c.param("depCode")).and(eq("BranchId", intOf(c.param("branchId"))))), c.param("date"))));

        s.soap("GetLeaderScheduleOneWeek", c -> leaderWeek(s, c.empId(), c.param("startTime")));
        s.soap("cpLeaderScheduleAddup", c -> leaderAddUp(s, c));

        s.soap("GetWorkList", c -> workList(s, c));
        s.soap("GetWorkByID", c -> workInfo(s, s.store.first("CpWorks", eq("ID", intOf(c.param("iWorkID"))))));
    }

    static Map<String, Object> list(List<Object> rows) {
        return row("totalItem", rows.size(), "data", rows);
    }

    /** hf.iOffice.module.schedule.v2.model.Schedule (and CpDepSchedule's rows): the row with the owner's name and time. */
    static Map<String, Object> schedule(OaServer s, Map<String, Object> sc, String name) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("@name", name);
        item.putAll(sc);
        item.put("EmpName", MsgCalls.empName(s, sc.get("EmpId")));
        item.put("Time", str(sc.get("FDate")).length() >= 16 ? str(sc.get("FDate")).substring(11, 16) : "");
        return item;
    }

    /**
     * com.valdavo.m2.network.models.schedule.ScheduleItem of a schedule the caller owns or takes part in (editable
     * only for the owner); ScheduleID 0 and an empty Subject when there is none.
     */
    static Object details(OaServer s, int empId, int id) {
        Map<String, Object> sc = s.store.first("Schedules", eq("ScheduleID", id));
        if (sc == null || (intOf(sc.get("EmpId")) != empId
                && s.store.first("ScheduleEmps", eq("ScheduleID", id).and(eq("EmpID", empId))) == null)) {
            return row("ScheduleID", 0, "Subject", "");
        }
        return row("ScheduleID", id, "Subject", sc.get("Subject"), "ScheType", sc.get("ScheType"), "Place", sc.get("Place"),
                "Content", sc.get("Content"), "PrivFlag", sc.get("PrivFlag"), "OutGoFlag", sc.get("OutGoFlag"),
                "Importance", sc.get("Importance"), "FDate", sc.get("FDate"), "TDate", sc.get("TDate"),
                "Time", str(sc.get("FDate")).length() >= 16 ? str(sc.get("FDate")).substring(11, 16) : "",
                "Finished", sc.get("Finished"), "AllDayFlag", sc.get("Alldayflag"), "SecFlag", sc.get("Secflag"),
                "RemindFlag", sc.get("RemindFlag"), "RemindMinute", sc.get("RemindMinute"), "RemindTimes", sc.get("Remindtimes"),
                "Costs", java.util.Arrays.asList(str(sc.get("jtfair")), str(sc.get("cffair")), str(sc.get("jsfair")), str(sc.get("otherfair"))),
                "EmpId", sc.get("EmpId"), "EmpName", MsgCalls.empName(s, sc.get("EmpId")), "editable", intOf(sc.get("EmpId")) == empId);
    }

    /** A schedule lies in [from, to] when it starts on or before to's day and ends on or after from's day. */
    static boolean overlaps(Map<String, Object> sc, String from, String to) {
        String f = str(sc.get("FDate"));
        String t = str(sc.get("TDate"));
        return f.substring(0, Math.min(10, f.length())).compareTo(to.substring(0, Math.min(10, to.length()))) <= 0
                && t.substring(0, Math.min(10, t.length())).compareTo(from.substring(0, Math.min(10, from.length()))) >= 0;
    }

    /** The user's own schedules and those the user takes part in, overlapping the range, by start. */
    static List<Object> mySchedules(OaServer s, int empId, String from, String to) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> sc : s.store.table("Schedules")) {
            boolean mine = intOf(sc.get("EmpId")) == empId || s.store.first("ScheduleEmps",
                    eq("ScheduleID", sc.get("ScheduleID")).and(eq("EmpID", empId))) != null;
            if (mine && overlaps(sc, from, to)) {
                rows.add(sc);
            }
        }
        rows.sort((a, b) -> str(a.get("FDate")).compareTo(str(b.get("FDate"))));
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> sc : rows) {
            result.add(schedule(s, sc, "Schedule"));
        }
        return result;
    }

    /** ScheduleID 0 adds, another id changes the owner's schedule; EmpIDList are the participants. */
    static Object addUp(OaServer s, OaServer.SoapCall c) {
        int empId = c.empId();
        int id = intOf(c.param("ScheduleID"));
        if (c.param("Subject").trim().isEmpty()) {
            return MsgCalls.result(0, "请输入主题！");
        }
        if (c.param("Fdate").compareTo(c.param("Tdate")) > 0) {
            return MsgCalls.result(0, "开始时间不能晚于结束时间！");
        }
        Map<String, Object> sc = id > 0 ? s.store.first("Schedules", eq("ScheduleID", id)) : null;
        if (id > 0 && (sc == null || intOf(sc.get("EmpId")) != empId)) {
            return MsgCalls.result(0, "只能修改自己的日程！");
        }
        if (sc == null) {
            id = s.store.nextId("Schedules", "ScheduleID");
            sc = s.store.insert("Schedules", row("ScheduleID", id, "EmpId", empId));
        }
        sc.put("Subject", c.param("Subject"));
        sc.put("ScheType", c.param("ScheType"));
        sc.put("Place", c.param("Place"));
        sc.put("Content", c.param("Content"));
        sc.put("FDate", c.param("Fdate"));
        sc.put("TDate", c.param("Tdate"));
        sc.put("PrivFlag", boolOf(c.param("PrivteFlag")));
        sc.put("OutGoFlag", boolOf(c.param("OutGoFlag")));
        sc.put("Importance", boolOf(c.param("Importance")));
        sc.put("Finished", boolOf(c.param("Finished")));
        sc.put("Alldayflag", boolOf(c.param("Alldayflag")));
        sc.put("Secflag", boolOf(c.param("Secflag")));
        sc.put("RemindFlag", boolOf(c.param("Remindflag")));
        sc.put("RemindMinute", intOf(c.param("RemindMinute")));
        sc.put("Remindtimes", intOf(c.param("Remindtimes")));
        sc.put("jtfair", c.param("Jtfair"));
        sc.put("cffair", c.param("Cffair"));
        sc.put("jsfair", c.param("Jsfair"));
        sc.put("otherfair", c.param("Otherfair"));
        final int scheduleId = id;
        List<Integer> emps = MsgCalls.ids(c.param("EmpIDList"));
        s.store.delete("ScheduleEmps", e -> intOf(e.get("ScheduleID")) == scheduleId && !emps.contains(intOf(e.get("EmpID"))));
        for (int emp : emps) {
            if (s.store.first("ScheduleEmps", eq("ScheduleID", scheduleId).and(eq("EmpID", emp))) == null) {
                s.store.insert("ScheduleEmps", row("id", s.store.nextId("ScheduleEmps", "id"), "ScheduleID", scheduleId,
                        "EmpID", emp, "Status", 0, "ConfDate", "", "Note", ""));
                DesktopCalls.addMessage(s, emp, 1, "cpsch", String.valueOf(scheduleId), "日程", c.param("Subject"));
            }
        }
        return MsgCalls.result(scheduleId, "保存成功！");
    }

    static Object delete(OaServer s, int empId, int id) {
        if (s.store.delete("Schedules", eq("ScheduleID", id).and(eq("EmpId", empId))) == 0) {
            return MsgCalls.result(0, "只能删除自己的日程！");
        }
        s.store.delete("ScheduleEmps", eq("ScheduleID", id));
        return MsgCalls.result(1, "删除成功！");
    }

    /** hf.iOffice.module.schedule.v2.model.ScheduleEmp. */
    static List<Object> scheduleEmps(OaServer s, int id) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> e : s.store.select("ScheduleEmps", eq("ScheduleID", id))) {
            result.add(row("@name", "ScheduleEmp", "id", e.get("id"), "EmpID", e.get("EmpID"),
                    "EmpName", MsgCalls.empName(s, e.get("EmpID")), "Status", e.get("Status"),
                    "FormattedConfDate", e.get("ConfDate"), "Note", e.get("Note")));
        }
        return result;
    }

    /**
     * The schedules of a department's people on a day, as CpScheduleItem rows, then a row with ScheduleID 0 for each
     * of its people with none (CpDepScheduleActivity lists the person with no entry).
     */
    static List<Object> depSchedules(OaServer s, Map<String, Object> dep, String date) {
        List<Object> result = new ArrayList<>();
        if (dep == null) {
            return result;
        }
        List<Integer> busy = new ArrayList<>();
        for (Map<String, Object> sc : s.store.table("Schedules")) {
            Map<String, Object> owner = AddUpCalls.user(s, intOf(sc.get("EmpId")));
            if (intOf(owner.get("DepId")) == intOf(dep.get("DepId")) && !boolOf(sc.get("PrivFlag")) && overlaps(sc, date, date)) {
                result.add(schedule(s, sc, "CpScheduleItem"));
                busy.add(intOf(sc.get("EmpId")));
            }
        }
        for (Map<String, Object> user : s.store.select("Users", eq("DepId", dep.get("DepId")))) {
            if (!busy.contains(intOf(user.get("EmpId")))) {
                result.add(row("@name", "CpScheduleItem", "ScheduleID", 0, "EmpId", intOf(user.get("EmpId")), "EmpName", user.get("Name")));
            }
        }
        return result;
    }

    /** app.schedule.DeptScheduleResult: the user's department first, and its people's schedules of the day. */
    static Object depScheduleInfo(OaServer s, int empId, String date) {
        Map<String, Object> dep = s.store.first("Departments", eq("DepId", AddUpCalls.user(s, empId).get("DepId")));
        List<Object> deps = new ArrayList<>();
        deps.add(WorkLogCalls.departmentInfo(s, dep));
        return row("depList", deps, "todayAllEmpScheduleItemList", depSchedules(s, dep, date));
    }

    static final String[] DAYS = {"ContentMon", "ContentTue", "ContentWed", "ContentThu", "ContentFri", "ContentSat", "ContentSun"};

    /** app.diary.WeeklyDiary: one LeaderScheduleOnWeek row for the morning and one for the afternoon of the week from startTime. */
    static Object leaderWeek(OaServer s, int empId, String start) throws Exception {
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        java.util.Calendar cal = java.util.Calendar.getInstance();
        List<Object> result = new ArrayList<>();
        for (int pm = 0; pm < 2; pm++) {
            Map<String, Object> diary = row("@name", "LeaderScheduleOnWeek", "dairy", pm == 0 ? "上午" : "下午");
            cal.setTime(day.parse(start.substring(0, Math.min(10, start.length()))));
            for (String key : DAYS) {
                Map<String, Object> entry = s.store.first("LeaderSchedules", eq("EmpId", empId)
                        .and(eq("WDate", day.format(cal.getTime()))).and(eq("IsPM", pm)));
                diary.put(key, entry == null ? "" : entry.get("Content"));
                cal.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            result.add(diary);
        }
        return result;
    }

    /** AddupInfo holds LeaderScheduleAddupInfo children (isPM, wDay, content, wDate); each replaces that half-day. */
    static Object leaderAddUp(OaServer s, OaServer.SoapCall c) {
        Element addup = child(c.element, "AddupInfo");
        if (addup == null) {
            return false;
        }
        for (Node n = addup.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element e = (Element) n;
                String date = text(e, "wDate");
                int pm = intOf(text(e, "isPM"));
                s.store.delete("LeaderSchedules", eq("EmpId", c.empId()).and(eq("WDate", date.substring(0, Math.min(10, date.length()))))
                        .and(eq("IsPM", pm)));
                s.store.insert("LeaderSchedules", row("EmpId", c.empId(), "WDate", date.substring(0, Math.min(10, date.length())),
                        "IsPM", pm, "Content", text(e, "content")));
            }
        }
        return true;
    }

    static Element child(Element parent, String localName) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName() != null ? n.getLocalName() : n.getNodeName())) {
                return (Element) n;
            }
        }
        return null;
    }

    static String text(Element parent, String localName) {
        Element e = child(parent, localName);
        return e == null ? "" : e.getTextContent();
    }

    /** The work of a type for the user: 1 undertaken, 2 executed, 3 published, 4 informed, 5 checked, 6 created, 7 all. */
    static boolean ofType(Map<String, Object> w, int empId, int type) {
        boolean exec = intOf(w.get("ExecutorEmpId")) == empId;
        boolean pub = intOf(w.get("PublisherEmpId")) == empId;
        boolean chk = intOf(w.get("ChkManEmpId")) == empId;
        boolean informed = MsgCalls.ids(str(w.get("InformEmpIds"))).contains(empId);
        switch (type) {
            case 1:
            case 2:
                return exec && (type == 1) == (intOf(w.get("Progress")) < 100);
            case 3:
            case 6:
                return pub;
            case 4:
                return informed;
            case 5:
                return chk;
            default:
                return exec || pub || chk || informed;
        }
    }

    /** GetWorkList: totalItem and the page's rows as items (id, title, progress, creator, endDate). */
    static Object workList(OaServer s, OaServer.SoapCall c) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> w : s.store.table("CpWorks")) {
            if (ofType(w, c.empId(), intOf(c.param("iWorkType"))) && str(w.get("Title")).contains(c.param("sSearchText"))) {
                rows.add(row("@name", "WorkItem", "id", w.get("ID"), "title", w.get("Title"), "progress", intOf(w.get("Progress")),
                        "creator", w.get("Publisher"), "endDate", w.get("EndDate")));
            }
        }
        return row("totalItem", rows.size(), "items", MsgCalls.page(rows, intOf(c.param("iPageNum")), intOf(c.param("iPageSize"))));
    }

    /** hf.iOffice.module.scheduleWork.model.CpWorkInfo with its plan, do, check and action parts. */
    static Object workInfo(OaServer s, Map<String, Object> w) {
        if (w == null) {
            w = new LinkedHashMap<>();
        }
        return row("ID", intOf(w.get("ID")), "Title", str(w.get("Title")),
                "PlanItem", row("BeginDate", str(w.get("BeginDate")), "EndDate", str(w.get("EndDate")), "WorkLoad0", str(w.get("WorkLoad0")),
                        "WorkContent", str(w.get("WorkContent")), "Executor", str(w.get("Executor")), "ExecDept", str(w.get("ExecDept")),
                        "Publisher", str(w.get("Publisher")), "ChkMan", str(w.get("ChkMan")), "WorkType", str(w.get("WorkType"))),
                "DoItem", row("DoResult", str(w.get("DoResult")), "Status", str(w.get("Status")), "Progress", intOf(w.get("Progress")), "WorkLoad2", str(w.get("WorkLoad2")),
                        "FinishDate", str(w.get("FinishDate")), "DoBackDate", str(w.get("DoBackDate"))),
                "CheckItem", row("ChkResult", str(w.get("ChkResult")), "Quality", str(w.get("Quality")),
                        "Inspector", str(w.get("ChkMan")), "ChkDate", str(w.get("ChkDate"))),
                "ActionItem", row("ActionResult", str(w.get("ActionResult")), "ActionMan", str(w.get("ActionMan")),
                        "ActionDate", str(w.get("ActionDate"))),
                "IoFileAtts", MsgCalls.attachments(s, "cpwork", intOf(w.get("ID"))));
    }
}
