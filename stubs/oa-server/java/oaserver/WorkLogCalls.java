// The work-log and going-out register calls of the stand-in OA server, written for this project.
package oaserver;

import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static oaserver.Store.boolOf;
import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Tables: WorkLogs (WorkLogId, EmpId, Title, WorkLogDate, DocId, CFlowId, Score, Opinion), WorkLogContents
 * (WorkContentId, WorkLogId, worktime, workstyle, worktimeout, workcontent), WorkLogOptions (Kind Time/Style,
 * Name; from data.json); IfOutDirs (written by AddUpCalls); Users, Branches, Departments.
 */
final class WorkLogCalls {
    private WorkLogCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetBranchDepartment", c -> branchDepartment(s, intOf(c.param("BranchID"))));
        s.soap("GetDepartmentList", c -> departmentList(s, intOf(c.param("BranchID"))));

        s.soap("GetWorkLogListInfo", c -> workLogListInfo(s, c.empId(), c.param("checkSam"), false));
        s.soap("GetWorkLogListInfoWithTokenId", c -> workLogListInfo(s, c.empId(), "", true));
        s.soap("GetWorkLogItemList", c -> workLogItemList(s, c.param("depCode"), intOf(c.param("iPageNum")), intOf(c.param("iPageSize"))));
        s.soap("GetWorkLogAddNeed", c -> workLogDetail(s, c.empId(), null));
        s.soap("GetWorkLogDetailsInfo", c -> workLogDetail(s, c.empId(), s.store.first("WorkLogs", eq("DocId", intOf(c.param("docId"))))));
        s.soap("WorklogAddUp", c -> workLogAddUp(s, c));
        s.soap("WorklogdetailAddUp", c -> contentAddUp(s, c));
        s.soap("WorklogdetailDel", c -> s.store.delete("WorkLogContents", eq("WorkContentId", intOf(c.param("workContentId")))
                .and(eq("WorkLogId", intOf(c.param("workLogId"))))) > 0
                ? row("Status", 1, "Message", "删除成功！", "OtherMessage", "")
                : row("Status", 0, "Message", "工作内容不存在！", "OtherMessage", ""));
        s.soap("FlowWorklogAddUp", c -> flowWorkLogAddUp(s, c));
        s.soap("WorklogUpsh", c -> workLogScore(s, intOf(c.param("docId")), str(c.param("score"))));

        s.soap("GetIfOutDirItemListInfo", c -> ifOutDirListInfo(s, c.empId(), c.param("date")));
        s.soap("GetIfOutDirItemList", c -> ifOutDirItems(s, s.store.first("Departments",
                eq("DepCode", c.param("depCode")).and(eq("BranchId", intOf(c.param("branchId"))))), c.param("date")));
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** app.car.DepartmentInfo: DepId, Name, BranchId, DepCode, BranchName. */
    static Map<String, Object> departmentInfo(OaServer s, Map<String, Object> dep) {
        if (dep == null) {
            return row("@name", "Department", "DepId", 0, "Name", "", "BranchId", 0, "DepCode", "", "BranchName", "");
        }
        Map<String, Object> branch = s.store.first("Branches", eq("BranchId", dep.get("BranchId")));
        return row("@name", "Department", "DepId", intOf(dep.get("DepId")), "Name", dep.get("Name"),
                "BranchId", intOf(dep.get("BranchId")), "DepCode", dep.get("DepCode"), "BranchName", branch == null ? "" : branch.get("Name"));
    }

    static Object departmentList(OaServer s, int branchId) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> dep : s.store.select("Departments", eq("BranchId", branchId))) {
            result.add(departmentInfo(s, dep));
        }
        return result;
    }

    /** app.branch.BranchDepartments: BranchList of BranchInfo (branchId, branchName), DepList of the branch's departments. */
    static Object branchDepartment(OaServer s, int branchId) {
        List<Object> branches = new ArrayList<>();
        for (Map<String, Object> b : s.store.table("Branches")) {
            branches.add(row("@name", "Branch", "branchId", intOf(b.get("BranchId")), "branchName", b.get("Name")));
        }
        return row("BranchList", branches, "DepList", departmentList(s, branchId));
    }

    // ---- work log ----

    static Map<String, Object> logItem(OaServer s, Map<String, Object> log) {
        Map<String, Object> user = AddUpCalls.user(s, intOf(log.get("EmpId")));
        Map<String, Object> dep = s.store.first("Departments", eq("DepId", user.get("DepId")));
        Map<String, Object> doc = s.store.first("FlowDocs", eq("DocID", log.get("DocId")));
        int state = doc == null ? -1 : intOf(doc.get("Status"));
        return row("@name", "WorkLogItem", "workLogId", intOf(log.get("WorkLogId")), "docId", intOf(log.get("DocId")),
                "empId", intOf(log.get("EmpId")), "empName", user.get("Name"), "flowStateId", state,
                "flowState", state == -1 ? "未提交" : state == 0 ? "审批中" : "已完成", "workLogTitle", log.get("Title"),
                "workLogDate", log.get("WorkLogDate"), "depName", dep == null ? "" : dep.get("Name"),
                "stationName", str(user.get("Position")), "workTimeOut", "", "score", str(log.get("Score")),
                "opinion", str(log.get("Opinion")));
    }

    /** The department's logs, newest first, as listBean plus TotalRecord. */
    static Map<String, Object> logPage(OaServer s, Map<String, Object> dep, int page, int size) {
        List<Map<String, Object>> logs = new ArrayList<>();
        for (Map<String, Object> log : s.store.table("WorkLogs")) {
            Map<String, Object> user = AddUpCalls.user(s, intOf(log.get("EmpId")));
            if (dep != null && str(user.get("DepId")).equals(str(dep.get("DepId")))) {
                logs.add(0, log);
            }
        }
        List<Object> items = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(logs.size(), page * size); i++) {
            items.add(logItem(s, logs.get(i)));
        }
        return row("TotalRecord", logs.size(), "listBean", items);
    }

    /**
     * app.worklog.model.VerifyResult: StatusInfo.Status -1 asks for the second password, 0 says it was wrong
     * (it is the MD5 of the log-in password), 1 gives the user's department and its first page of logs.
     */
    static Object workLogListInfo(OaServer s, int empId, String checkSam, boolean byToken) {
        Map<String, Object> user = AddUpCalls.user(s, empId);
        int status;
        if (byToken) {
            status = 1;
        } else if (checkSam.isEmpty()) {
            status = -1;
        } else {
            status = OaServer.md5(str(user.get("Password"))).equalsIgnoreCase(checkSam) ? 1 : 0;
        }
        Map<String, Object> dep = s.store.first("Departments", eq("DepId", user.get("DepId")));
        Map<String, Object> result = row("StatusInfo", row("Status", status, "Message", status == 0 ? "验证密码有误" : "", "OtherMessage", ""));
        if (status > 0) {
            result.put("Department", departmentInfo(s, dep));
            result.put("HasTitle", true);
            result.put("ListInfo", logPage(s, dep, 1, 10));
        }
        return result;
    }

    static Object workLogItemList(OaServer s, String depCode, int page, int size) {
        return logPage(s, s.store.first("Departments", eq("DepCode", depCode)), page, size);
    }

    /** WorkLogDetail.fromSoapObject: the log (or a new one for today) with its contents, flows and the option lists. */
    static Object workLogDetail(OaServer s, int empId, Map<String, Object> log) {
        if (log == null) {
            log = row("WorkLogId", 0, "EmpId", empId, "Title", now("yyyy年MM月dd日") + "工作日志", "WorkLogDate", now("yyyy-MM-dd"), "DocId", 0, "CFlowId", 0);
        }
        Map<String, Object> item = logItem(s, log);
        item.remove("@name");
        Map<String, Object> user = AddUpCalls.user(s, intOf(log.get("EmpId")));
        List<Object> flows = AddUpCalls.selFlows(s, "worklog");
        for (Object f : flows) {
            @SuppressWarnings("unchecked")
            Map<String, Object> flow = (Map<String, Object>) f;
            flow.put("flowId", intOf(flow.get("flowId")));
        }
        item.put("selFlowItemList", flows);
        item.put("cFlowId", intOf(log.get("CFlowId")) > 0 || flows.isEmpty() ? intOf(log.get("CFlowId"))
                : intOf(((Map<?, ?>) flows.get(0)).get("flowId")));
        item.put("stationDepict", str(user.get("Position")));
        item.put("stationNote", "");
        item.put("isCanAddContent", intOf(log.get("EmpId")) == empId && intOf(log.get("DocId")) == 0);
        List<Object> contents = new ArrayList<>();
        for (Map<String, Object> c : s.store.select("WorkLogContents", eq("WorkLogId", log.get("WorkLogId")))) {
            contents.add(row("@name", "WorkLogContentItem", "workContentId", intOf(c.get("WorkContentId")), "worktime", c.get("worktime"),
                    "workstyle", c.get("workstyle"), "worktimeout", c.get("worktimeout"), "workcontent", c.get("workcontent")));
        }
        item.put("contentList", contents);
        item.put("attList", new ArrayList<>());
        List<Object> times = new ArrayList<>();
        List<Object> styles = new ArrayList<>();
        for (Map<String, Object> o : s.store.table("WorkLogOptions")) {
            (str(o.get("Kind")).equals("Time") ? times : styles).add(str(o.get("Name")));
        }
        item.put("addNeed", row("worktimeList", times, "workstyleList", styles));
        return item;
    }

    /** Creates (workLogId 0) or renames a log; isPanDuanTitle refuses a title the user already has. Status is the log id. */
    static Object workLogAddUp(OaServer s, OaServer.SoapCall c) {
        String title = c.param("Title").trim();
        if (title.isEmpty()) {
            return row("Status", 0, "Message", "请输入日志标题！", "OtherMessage", "");
        }
        int id = intOf(c.param("workLogId"));
        if (boolOf(c.param("isPanDuanTitle")) && s.store.first("WorkLogs", eq("EmpId", c.empId()).and(eq("Title", title))
                .and(l -> intOf(l.get("WorkLogId")) != id)) != null) {
            return row("Status", 0, "Message", "已存在同名的工作日志！", "OtherMessage", "");
        }
        Map<String, Object> log = id > 0 ? s.store.first("WorkLogs", eq("WorkLogId", id)) : null;
        if (log == null) {
            log = s.store.insert("WorkLogs", row("WorkLogId", s.store.nextId("WorkLogs", "WorkLogId"), "EmpId", c.empId(),
                    "WorkLogDate", now("yyyy-MM-dd"), "DocId", 0, "CFlowId", 0, "Score", "", "Opinion", ""));
        }
        log.put("Title", title);
        return row("Status", intOf(log.get("WorkLogId")), "Message", "保存成功！", "OtherMessage", "");
    }

    /** The score the approver of a work-log document gives (FlowDetailActivity, sent with no callback). */
    static Object workLogScore(OaServer s, int docId, String score) {
        Map<String, Object> log = docId > 0 ? s.store.first("WorkLogs", eq("DocId", docId)) : null;
        if (log == null) {
            return row("Status", 0, "Message", "工作日志不存在！", "OtherMessage", "");
        }
        log.put("Score", score);
        return row("Status", 1, "Message", "保存成功！", "OtherMessage", "");
    }

    /** jsonContent is WorkLogContentItem as Gson writes it; Status is the content id. */
    @SuppressWarnings("unchecked")
    static Object contentAddUp(OaServer s, OaServer.SoapCall c) {
        int logId = intOf(c.param("workLogId"));
        if (s.store.first("WorkLogs", eq("WorkLogId", logId)) == null) {
            return row("Status", 0, "Message", "工作日志不存在！", "OtherMessage", "");
        }
        Map<String, Object> content = (Map<String, Object>) Store.fromJson(JsonParser.parseString(c.param("jsonContent")));
        if (str(content.get("workcontent")).trim().isEmpty()) {
            return row("Status", 0, "Message", "请输入工作内容！", "OtherMessage", "");
        }
        int id = intOf(content.get("workContentId"));
        Map<String, Object> row = id > 0 ? s.store.first("WorkLogContents", eq("WorkContentId", id)) : null;
        if (row == null) {
            row = s.store.insert("WorkLogContents", row("WorkContentId", s.store.nextId("WorkLogContents", "WorkContentId"), "WorkLogId", logId));
        }
        for (String k : new String[]{"worktime", "workstyle", "worktimeout", "workcontent"}) {
            row.put(k, str(content.get(k)));
        }
        return row("Status", intOf(row.get("WorkContentId")), "Message", "保存成功！", "OtherMessage", "");
    }

    /** Sends the log into its flow: a FlowDocs row through AddUpCalls; the log keeps the document id. */
    static Object flowWorkLogAddUp(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> log = s.store.first("WorkLogs", eq("WorkLogId", intOf(c.param("workLogId"))));
        if (log == null) {
            return AddUpCalls.processResult(0, "请先保存工作日志！", 0, 0);
        }
        if (s.store.count("WorkLogContents", eq("WorkLogId", log.get("WorkLogId"))) == 0) {
            return AddUpCalls.processResult(0, "请添加工作内容！", 0, 0);
        }
        if (!c.param("Title").trim().isEmpty()) {
            log.put("Title", c.param("Title").trim());
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> result = (Map<String, Object>) AddUpCalls.startFlow(s, c.empId(), intOf(c.param("flowId")), "worklog", 0,
                str(log.get("Title")), new LinkedHashMap<>(log));
        if (intOf(result.get("Result")) > 0) {
            log.put("DocId", ((Map<?, ?>) result.get("PreAssignInfo")).get("DocId"));
            log.put("CFlowId", intOf(c.param("flowId")));
        }
        return result;
    }

    // ---- going-out register ----

    /**
     * IfOutDirItem (ifoutdirId, empId, empName, subject, timeOut): every employee of the department, once with
     * ifoutdirId 0, then one row per going-out record that covers the date.
     */
    static List<Object> ifOutDirItems(OaServer s, Map<String, Object> dep, String date) {
        List<Object> result = new ArrayList<>();
        if (dep == null) {
            return result;
        }
        for (Map<String, Object> user : s.store.select("Users", eq("DepId", dep.get("DepId")))) {
            result.add(row("@name", "IfOutDirItem", "ifoutdirId", 0, "empId", intOf(user.get("EmpId")), "empName", user.get("Name"),
                    "subject", "", "timeOut", ""));
            for (Map<String, Object> o : s.store.select("IfOutDirs", eq("EmpId", user.get("EmpId")))) {
                String from = str(o.get("FDate"));
                String to = str(o.get("TDate"));
                if (from.length() >= 10 && to.length() >= 10 && from.substring(0, 10).compareTo(date) <= 0
                        && to.substring(0, 10).compareTo(date) >= 0) {
                    result.add(row("@name", "IfOutDirItem", "ifoutdirId", intOf(o.get("IfOutDirId")), "empId", intOf(user.get("EmpId")),
                            "empName", user.get("Name"), "subject", o.get("Subject"),
                            "timeOut", boolOf(o.get("AllDayFlag")) ? "全天" : from + " 至 " + to));
                }
            }
        }
        return result;
    }

    /** DepartmentOutDirs: the user's department and its going-out rows for the date. */
    static Object ifOutDirListInfo(OaServer s, int empId, String date) {
        Map<String, Object> dep = s.store.first("Departments", eq("DepId", AddUpCalls.user(s, empId).get("DepId")));
        Map<String, Object> department = departmentInfo(s, dep);
        department.remove("@name");
        return row("department", department, "todayAllEmpIfOutDirItemList", ifOutDirItems(s, dep, date));
    }
}
