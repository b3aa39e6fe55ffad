// The official-document (NewDoc) calls of the stand-in OA server, written for this project.
package oaserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Tables from data.json: NewDocFlows (FlowID, Name, ImgPath), NewDocLinks (FlowID, LinkID, LinkName, Seq, EmpIds: the
 * steps of a flow in Seq order and their default handlers), NewDocs (DocID, FlowID, ModeID, Title, SecName, EmpID the
 * drafter, CDate, Status 0 draft / 1 in progress / 2 finished, LinkID the current step (a draft's is the first), Handlers and Involved as comma
 * lists of employee ids). Written: NewDocSteps (DocID, LinkName, SendEmpID, EmpID, Comment, CDate, CStatus), one row
 * per handling. The list kinds (sType) are 1 to do, 3 in progress for the caller, 4 finished, 5 the caller's drafts.
 * Statistics: urgency UrgentID 1 to 3 (普通, 急, 特急; none is 1), redirection of an unfinished document to another step.
 * Relations: NewDocRelations (DocID, RelationID, EmpID, CDate), added by the current handler.
 */
final class NewDocCalls {
    private NewDocCalls() {
    }

    static final int SAVE = 1, SUBMIT = 2, OVER_DEAL_WITH = 4, BACK_TO_CREATE = 7, SEND_SECRET = 10, BACK_TO_DRAFTER = 11,
            AGREE = 12, REJECT = 13, READ = 16;

    static void register(OaServer s) {
        s.soap("GetNewDocFlowFunctionTree", c -> tree(s, c.empId()));
        s.soap("GetNewDocFlowList", c -> MsgCalls.datalist(list(s, c.empId(), intOf(c.param("flowID")), intOf(c.param("sType")),
                c.param("SearchText")), intOf(c.param("iPageNum")), intOf(c.param("iPageSize"))));
        s.soap("GetNewDocDetailInfo", c -> detail(s, c.empId(), intOf(c.param("strDocID"))));
        s.soap("GetNewDocStepFlow", c -> steps(s, intOf(c.param("strDocID"))));
        s.soap("GetNewDocTransInfo", c -> transInfo(s, c.empId(), intOf(c.param("DocID"))));
        s.soap("GetDocTransformFlow", c -> transformFlow(s, c.empId(), c.param("SearchText"), intOf(c.param("iModeID")), intOf(c.param("iPageSize"))));
        s.soap("GetDocTransformSelected", c -> relate(s, c.empId(), intOf(c.param("docID")), c.param("relationIDs")));
        s.soap("getNewDocAction", c -> action(s, c.empId(), intOf(c.param("eventId")), intOf(c.param("DocId")),
                c.param("dealAdvice"), c.param("hashKeyXml")));

        s.soap("GetSelectStatistics", c -> selectStatistics(s));
        s.soap("GetEmpList", c -> {
            List<Object> result = new ArrayList<>();
            for (Map<String, Object> u : s.store.select("Users", eq("DepId", intOf(c.param("depID"))))) {
                result.add(row("@name", "EmployeeInfo", "empID", intOf(u.get("EmpId")), "empName", str(u.get("Name"))));
            }
            return result;
        });
        s.soap("GetNewDocStatistics", c -> statistics(s, intOf(c.param("ModeID")), c.param("Title"), intOf(c.param("FlowID")),
                intOf(c.param("DepID")), c.param("FTime"), c.param("ETime"), intOf(c.param("DocUrgentID")), c.param("EmpName"),
                intOf(c.param("iPageSize"))));
        s.soap("GetNewDocMindDealData", c -> mindDealData(s, s.store.first("NewDocs", eq("DocID", intOf(c.param("DocID"))))));
        s.soap("AddRedirectInfo", c -> redirect(s, c.empId(), intOf(c.param("DocID")), c.param("LinkIDs"), c.param("EmpIDs")));
    }

    static final String[] URGENT = {"普通", "急", "特急"};

    static Object selectStatistics(OaServer s) {
        List<Object> deps = new ArrayList<>();
        for (Map<String, Object> d : s.store.table("Departments")) {
            deps.add(row("@name", "DepartmentInfo", "depID", intOf(d.get("DepId")), "depName", str(d.get("Name"))));
        }
        List<Object> emps = new ArrayList<>();
        for (Map<String, Object> u : s.store.table("Users")) {
            emps.add(row("@name", "EmployeeInfo", "empID", intOf(u.get("EmpId")), "empName", str(u.get("Name"))));
        }
        List<Object> flows = new ArrayList<>();
        for (Map<String, Object> f : s.store.table("NewDocFlows")) {
            flows.add(row("@name", "FlowInfo", "flowID", intOf(f.get("FlowID")), "flowName", str(f.get("Name"))));
        }
        List<Object> urgents = new ArrayList<>();
        for (int i = 0; i < URGENT.length; i++) {
            urgents.add(row("@name", "UrgentLevel", "urgentID", i + 1, "urgentName", URGENT[i]));
        }
        return row("depItem", deps, "empItem", emps, "flowItem", flows, "urgentItem", urgents);
    }

    /**
     * Documents that are not drafts, matching the filters (0 or "" is any; times are yyyy-MM-dd days of CDate), in
     * ModeID order after the cursor ModeID, iPageSize of them; totalItem counts every match.
     */
    static Object statistics(OaServer s, int cursor, String title, int flowId, int depId, String from, String to, int urgentId,
                             String empName, int pageSize) {
        List<Map<String, Object>> docs = s.store.select("NewDocs", d -> intOf(d.get("Status")) != 0
                && str(d.get("Title")).contains(title) && (flowId == 0 || intOf(d.get("FlowID")) == flowId)
                && (depId == 0 || intOf(AddUpCalls.user(s, intOf(d.get("EmpID"))).get("DepId")) == depId)
                && (urgentId == 0 || Math.max(intOf(d.get("UrgentID")), 1) == urgentId)
                && (empName.isEmpty() || MsgCalls.empName(s, d.get("EmpID")).equals(empName))
                && (from.isEmpty() || str(d.get("CDate")).compareTo(from) >= 0)
                && (to.isEmpty() || str(d.get("CDate")).substring(0, 10).compareTo(to) <= 0));
        docs.sort(Comparator.comparingInt(d -> intOf(d.get("ModeID"))));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> d : docs) {
            if (intOf(d.get("ModeID")) > cursor && page.size() < (pageSize <= 0 ? 10 : pageSize)) {
                int status = intOf(d.get("Status"));
                page.add(row("@name", "DocSummary", "DocID", str(d.get("DocID")), "ModeID", intOf(d.get("ModeID")),
                        "Title", str(d.get("Title")), "EmpName", MsgCalls.empName(s, d.get("EmpID")), "EmpID", intOf(d.get("EmpID")),
                        "DepName", MsgCalls.depName(s, d.get("EmpID")), "CDate", str(d.get("CDate")).replace("T", " "),
                        "dStatus", status == 2 ? "已办结" : linkName(s, d), "docUrgent", URGENT[Math.max(intOf(d.get("UrgentID")), 1) - 1]));
            }
        }
        return row("datalist", row("totalItem", docs.size(), "data", page));
    }

    /** The handling choices of the document's current step: the steps after it with their default handlers. */
    static Object mindDealData(OaServer s, Map<String, Object> d) {
        List<Object> linkOptions = new ArrayList<>();
        List<Object> assign = new ArrayList<>();
        if (d != null) {
            for (Map<String, Object> link : links(s, d.get("FlowID"))) {
                linkOptions.add(row("@name", "NewDocLinkOption", "LinkName", str(link.get("LinkName")), "LinkID", intOf(link.get("LinkID"))));
                assign.add(row("@name", "NewDocAssignResult", "Ismustsel", intOf(link.get("LinkID")) == intOf(d.get("LinkID")),
                        "Linkid", intOf(link.get("LinkID")), "Empnames", EmailCalls.names(s, str(link.get("EmpIds"))), "Empids", str(link.get("EmpIds"))));
            }
        }
        return row("forbidAdd", false, "isRadio", true, "isShowLimitTime", false, "ddlLinkOptions", linkOptions, "stepAssign", assign);
    }

    /** Hands an unfinished document to the chosen step (the first of LinkIDs) and its employees; true when done. */
    static Object redirect(OaServer s, int empId, int docId, String linkIds, String empIds) {
        Map<String, Object> d = s.store.first("NewDocs", eq("DocID", docId));
        String link = linkIds.split(";")[0];
        String emps = empIds.split(";").length == 0 ? "" : empIds.split(";")[0];
        if (d == null || intOf(d.get("Status")) != 1 || link.isEmpty() || emps.trim().isEmpty()
                || s.store.first("NewDocLinks", eq("FlowID", d.get("FlowID")).and(eq("LinkID", intOf(link)))) == null) {
            return false;
        }
        d.put("LinkID", intOf(link));
        d.put("Handlers", emps.trim());
        s.store.insert("NewDocSteps", row("DocID", docId, "LinkName", linkName(s, d), "SendEmpID", empId, "EmpID", empId,
                "Comment", "", "CDate", WorkLogCalls.now("yyyy-MM-dd'T'HH:mm:ss"), "CStatus", "重定向"));
        return true;
    }

    static boolean in(Object commaList, int empId) {
        return Arrays.asList(str(commaList).split(",")).contains(String.valueOf(empId));
    }

    static boolean todo(Map<String, Object> d, int empId) {
        return intOf(d.get("Status")) == 1 && in(d.get("Handlers"), empId);
    }

    static Object tree(OaServer s, int empId) {
        List<Object> nodes = new ArrayList<>();
        for (Map<String, Object> f : s.store.table("NewDocFlows")) {
            int flowId = intOf(f.get("FlowID"));
            int count = s.store.count("NewDocs", d -> intOf(d.get("FlowID")) == flowId && todo(d, empId));
            nodes.add(row("@name", "DocNode", "nodeId", flowId, "parentId", 0, "imgPath", str(f.get("ImgPath")),
                    "mHref", "NewDocList.aspx?flowid=" + flowId, "myText", str(f.get("Name")), "toDoNewDoc", count));
        }
        nodes.add(row("@name", "DocNode", "nodeId", 0, "parentId", 0, "imgPath", "", "mHref", "DocStatistics.aspx",
                "myText", "公文统计", "toDoNewDoc", 0));
        return nodes;
    }

    static List<Map<String, Object>> list(OaServer s, int empId, int flowId, int sType, String searchText) {
        List<Map<String, Object>> docs = s.store.select("NewDocs", d -> {
            if (intOf(d.get("FlowID")) != flowId || !str(d.get("Title")).contains(searchText)) {
                return false;
            }
            int status = intOf(d.get("Status"));
            boolean mine = intOf(d.get("EmpID")) == empId || in(d.get("Involved"), empId);
            switch (sType) {
                case 1:
                    return todo(d, empId);
                case 3:
                    return status == 1 && mine && !in(d.get("Handlers"), empId);
                case 4:
                    return status == 2 && mine;
                case 5:
                    return status == 0 && intOf(d.get("EmpID")) == empId;
                default:
                    return false;
            }
        });
        docs.sort(Comparator.comparing((Map<String, Object> d) -> str(d.get("CDate"))).reversed());
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> d : docs) {
            int status = intOf(d.get("Status"));
            String img = status == 0 ? "rtg_save.gif" : status == 2 ? "finish.gif" : todo(d, empId) ? "inbox.gif" : "pro.gif";
            items.add(row("@name", "NewDocListItem", "id", str(d.get("DocID")), "Title", str(d.get("Title")),
                    "SecName", str(d.get("SecName")), "EmpID", intOf(d.get("EmpID")), "EmpName", MsgCalls.empName(s, d.get("EmpID")),
                    "cdate", str(d.get("CDate")).replace("T", " ").substring(0, 16), "StatusImg", img));
        }
        return items;
    }

    static List<Map<String, Object>> links(OaServer s, Object flowId) {
        List<Map<String, Object>> links = s.store.select("NewDocLinks", eq("FlowID", flowId));
        links.sort(Comparator.comparingInt(l -> intOf(l.get("Seq"))));
        return links;
    }

    static Map<String, Object> next(OaServer s, Map<String, Object> d) {
        List<Map<String, Object>> links = links(s, d.get("FlowID"));
        for (int i = 0; i < links.size() - 1; i++) {
            if (intOf(links.get(i).get("LinkID")) == intOf(d.get("LinkID"))) {
                return links.get(i + 1);
            }
        }
        return null;
    }

    static String linkName(OaServer s, Map<String, Object> d) {
        Map<String, Object> link = s.store.first("NewDocLinks", eq("FlowID", d.get("FlowID")).and(eq("LinkID", d.get("LinkID"))));
        return link == null ? "" : str(link.get("LinkName"));
    }

    /** The related documents; the current handler may add more. */
    static Object transInfo(OaServer s, int empId, int docId) {
        Map<String, Object> d = s.store.first("NewDocs", eq("DocID", docId));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : s.store.select("NewDocRelations", eq("DocID", docId))) {
            Map<String, Object> rel = s.store.first("NewDocs", eq("DocID", r.get("RelationID")));
            if (rel == null) {
                continue;
            }
            Map<String, Object> flow = s.store.first("NewDocFlows", eq("FlowID", rel.get("FlowID")));
            list.add(row("@name", "NewDocTransFormHis", "DocID", docId, "RelationID", intOf(rel.get("DocID")), "FlowID", intOf(rel.get("FlowID")),
                    "FlowName", flow == null ? "" : str(flow.get("Name")), "Title", str(rel.get("Title")),
                    "RegEmpName", MsgCalls.empName(s, rel.get("EmpID")), "CDate", str(rel.get("CDate")),
                    "CreatName", MsgCalls.empName(s, r.get("EmpID")), "CreatDate", str(r.get("CDate"))));
        }
        boolean handler = d != null && intOf(d.get("Status")) == 1 && in(d.get("Handlers"), empId);
        return row("TabName", "办理情况", "IsShowLinkAdd", handler, "IsShowAttAdd", false, "NewDocTransList", list);
    }

    /** Documents the caller may relate (drafted, handled or to do), by title, in ModeID order after the cursor. */
    static Object transformFlow(OaServer s, int empId, String searchText, int cursor, int pageSize) {
        List<Map<String, Object>> docs = s.store.select("NewDocs", d -> intOf(d.get("Status")) != 0 && str(d.get("Title")).contains(searchText)
                && (intOf(d.get("EmpID")) == empId || in(d.get("Involved"), empId) || in(d.get("Handlers"), empId)));
        docs.sort(Comparator.comparingInt(d -> intOf(d.get("ModeID"))));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> d : docs) {
            if (intOf(d.get("ModeID")) > cursor && page.size() < (pageSize <= 0 ? 10 : pageSize)) {
                Map<String, Object> flow = s.store.first("NewDocFlows", eq("FlowID", d.get("FlowID")));
                page.add(row("@name", "DocDetail", "ModeID", intOf(d.get("ModeID")), "FlowName", flow == null ? "" : str(flow.get("Name")),
                        "DocID", str(d.get("DocID")), "Title", str(d.get("Title")), "EmpName", MsgCalls.empName(s, d.get("EmpID")),
                        "CDate", str(d.get("CDate")).replace("T", " "), "secname", str(d.get("SecName")),
                        "docUrgent", URGENT[Math.max(intOf(d.get("UrgentID")), 1) - 1],
                        "statusText", intOf(d.get("Status")) == 2 ? "已办结" : linkName(s, d)));
            }
        }
        return row("datalist", row("totalItem", docs.size(), "data", page));
    }

    /** Relates the documents in the comma list to the document; true when at least one is new. */
    static Object relate(OaServer s, int empId, int docId, String relationIds) {
        if (s.store.first("NewDocs", eq("DocID", docId)) == null) {
            return false;
        }
        boolean added = false;
        for (String id : relationIds.split(",")) {
            int relId = intOf(id);
            if (relId != 0 && relId != docId && s.store.first("NewDocs", eq("DocID", relId)) != null
                    && s.store.first("NewDocRelations", eq("DocID", docId).and(eq("RelationID", relId))) == null) {
                s.store.insert("NewDocRelations", row("DocID", docId, "RelationID", relId, "EmpID", empId,
                        "CDate", WorkLogCalls.now("yyyy-MM-dd'T'HH:mm:ss")));
                added = true;
            }
        }
        return added;
    }

    static List<Object> steps(OaServer s, int docId) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> st : s.store.select("NewDocSteps", eq("DocID", docId))) {
            result.add(row("@name", "NewDocStepFlow", "CStatus", str(st.get("CStatus")), "SendEmpName", MsgCalls.empName(s, st.get("SendEmpID")),
                    "EmpName", MsgCalls.empName(s, st.get("EmpID")), "LinkName", str(st.get("LinkName")), "Comment", str(st.get("Comment")),
                    "CDate", str(st.get("CDate"))));
        }
        return result;
    }

    /** The buttons and the next step's handlers are offered to the current handler (to the drafter for a draft). */
    static Object detail(OaServer s, int empId, int docId) {
        Map<String, Object> d = s.store.first("NewDocs", eq("DocID", docId));
        if (d == null) {
            throw new IllegalArgumentException("公文不存在！");
        }
        int status = intOf(d.get("Status"));
        boolean handler = status == 1 ? in(d.get("Handlers"), empId) : status == 0 && intOf(d.get("EmpID")) == empId;
        boolean right = handler || intOf(d.get("EmpID")) == empId || in(d.get("Involved"), empId);
        List<Object> buttons = new ArrayList<>();
        List<Object> linkOptions = new ArrayList<>();
        List<Object> assign = new ArrayList<>();
        if (handler) {
            buttons.add(row("@name", "UIControl", "ID", "ioSubmit", "Text", "提交"));
            buttons.add(row("@name", "UIControl", "ID", "ioSave", "Text", "保存"));
            if (status == 1) {
                buttons.add(row("@name", "UIControl", "ID", "ioReject", "Text", "驳回"));
                buttons.add(row("@name", "UIControl", "ID", "ioOverDealwith", "Text", "一键办结"));
            }
            Map<String, Object> next = next(s, d);
            if (next != null) {
                linkOptions.add(row("@name", "NewDocLinkOption", "LinkName", str(next.get("LinkName")), "LinkID", intOf(next.get("LinkID"))));
                assign.add(row("@name", "NewDocAssignResult", "Ismustsel", true, "Linkid", intOf(next.get("LinkID")),
                        "Empnames", EmailCalls.names(s, str(next.get("EmpIds"))), "Empids", str(next.get("EmpIds"))));
            }
        }
        Map<String, Object> newDoc = row("HasRight", right, "property", row("ModeID", intOf(d.get("ModeID")), "IsHasSecrect", false),
                "UIControl", buttons, "mindDealData", row("forbidAdd", false, "isRadio", true, "isShowLimitTime", false,
                        "ddlLinkOptions", linkOptions, "stepAssign", assign),
                "FormAccessType", handler ? 1 : 0, "FormUrl", "");
        return row("newDoc", newDoc, "IoFileAtts", new ArrayList<>(), "transInfo", transInfo(s, empId, docId), "stepFlow", steps(s, docId));
    }

    /** The employee ids chosen in the handling opinion (hashKeyXml), else the next step's default handlers. */
    static String chosen(String hashKeyXml, Map<String, Object> next) {
        Matcher m = Pattern.compile("<_HashKey_EmpID>([^<]*)</_HashKey_EmpID>").matcher(hashKeyXml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            for (String id : m.group(1).split(",")) {
                if (!id.trim().isEmpty() && !in(sb, intOf(id))) {
                    sb.append(sb.length() == 0 ? "" : ",").append(intOf(id));
                }
            }
        }
        return sb.length() > 0 ? sb.toString() : str(next.get("EmpIds"));
    }

    /** "1" when done, else the message the client shows. */
    static Object action(OaServer s, int empId, int eventId, int docId, String advice, String hashKeyXml) {
        Map<String, Object> d = s.store.first("NewDocs", eq("DocID", docId));
        if (d == null) {
            return "公文不存在！";
        }
        int status = intOf(d.get("Status"));
        boolean handler = status == 1 ? in(d.get("Handlers"), empId) : status == 0 && intOf(d.get("EmpID")) == empId;
        if (!handler && eventId != READ) {
            return "您不是当前办理人！";
        }
        String now = WorkLogCalls.now("yyyy-MM-dd'T'HH:mm:ss");
        String link = linkName(s, d);
        switch (eventId) {
            case SAVE:
                return "1";
            case READ:
                s.store.insert("NewDocSteps", row("DocID", docId, "LinkName", link, "SendEmpID", empId, "EmpID", empId,
                        "Comment", advice, "CDate", now, "CStatus", "已阅"));
                return "1";
            case SUBMIT:
            case AGREE:
            case SEND_SECRET: {
                Map<String, Object> next = next(s, d);
                s.store.insert("NewDocSteps", row("DocID", docId, "LinkName", link, "SendEmpID", empId, "EmpID", empId,
                        "Comment", advice, "CDate", now, "CStatus", "已办"));
                d.put("Involved", str(d.get("Involved")).isEmpty() ? String.valueOf(empId)
                        : in(d.get("Involved"), empId) ? str(d.get("Involved")) : d.get("Involved") + "," + empId);
                if (next == null) {
                    d.put("Status", 2);
                    d.put("Handlers", "");
                } else {
                    d.put("Status", 1);
                    d.put("LinkID", intOf(next.get("LinkID")));
                    d.put("Handlers", chosen(hashKeyXml, next));
                }
                return "1";
            }
            case OVER_DEAL_WITH:
                s.store.insert("NewDocSteps", row("DocID", docId, "LinkName", link, "SendEmpID", empId, "EmpID", empId,
                        "Comment", advice, "CDate", now, "CStatus", "办结"));
                d.put("Status", 2);
                d.put("Handlers", "");
                return "1";
            case REJECT:
            case BACK_TO_DRAFTER:
            case BACK_TO_CREATE: {
                List<Map<String, Object>> links = links(s, d.get("FlowID"));
                s.store.insert("NewDocSteps", row("DocID", docId, "LinkName", link, "SendEmpID", empId, "EmpID", intOf(d.get("EmpID")),
                        "Comment", advice, "CDate", now, "CStatus", "退回"));
                d.put("Status", 1);
                d.put("LinkID", links.isEmpty() ? 0 : intOf(links.get(0).get("LinkID")));
                d.put("Handlers", String.valueOf(intOf(d.get("EmpID"))));
                return "1";
            }
            default:
                return "不支持的操作！";
        }
    }
}
