// The workflow calls of the stand-in OA server (lists, processing an item, side actions), written for this project.
package oaserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static oaserver.Store.boolOf;
import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Tables: FlowDocs (written by AddUpCalls.startFlow: DocID, DocStepID, FlowID, FlowName, ModCode, Title, EmpID,
 * EmpName, CDate, Status, Form; Status here: 0 underway, 2 finished, 3 not agreed, 4 taken back), FlowStepDefs
 * (data.json: FlowId, Order, StepName, EmpId, ActionTypeId; FlowId 0 holds the steps of flows without their own,
 * EmpId 0 lets the sender of the previous step choose the handlers), FlowApprovedPhrases (data.json: Name);
 * written here: FlowSteps (DocStepID, DocID, Order, StepName, EmpID, EmpName, ActionTypeId, Kind step/inform/
 * countersign, StartDate, EndDate, Finished, Comment, YesNo, Suspended), FlowDiscussions (DocID, EmpId, Name, Content,
 * CDate) and the user's Todos (Kind FlowTodo, Key1 DocID) and AppMessages of type 1 for each step given to a user.
 * BpmTasks (TaskID, SerialNumber, TaskName, CreateEmpName, TokenID, TokenName, BeginTime, ReceiveTime, OpenTime,
 * EmpId the handler, Finished) are the BPM engine's tasks, listed with the flows as ItemType 1 rows.
 */
final class FlowCalls {
    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private FlowCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetFlowListV17", c -> flowList(s, c));
        s.soap("GetFlowInfo", c -> flowInfo(s, c.empId(), intOf(c.param("DocID"))));
        s.soap("GetFlowStep", c -> steps(s, doc(s, intOf(c.param("DocID")))));
        s.soap("GetFlowDiscussion", c -> discussions(s, intOf(c.param("DocID"))));
        s.soap("GetFlowApproved", c -> approvedPhrases(s));
        s.soap("GetTaskCustomRemarkList", c -> approvedPhrases(s));
        s.soap("FlowProcess", c -> process(s, c));
        s.soap("GetFlowChoose", c -> choose(s, c));
        s.soap("GetFlowChooseV22000", c -> choose(s, c));
        s.soap("FlowCallBack", c -> callBack(s, c.empId(), intOf(c.param("DocID"))));
        s.soap("FlowDocRevokeStep", c -> revokeStep(s, c.empId(), intOf(c.param("docId"))));
        s.soap("FlowAddDiscussion", c -> addDiscussion(s, c.empId(), intOf(c.param("DocID")), c.param("Content")));
        s.soap("FlowEmpSend", c -> empSend(s, c));
        s.soap("HandUpFlow", c -> handUp(s, c.empId(), intOf(c.param("DocID")), !boolOf(c.param("YesNo")), c.param("Approved")));
        s.soap("FlowDocUndo", c -> undo(s, c.empId(), intOf(c.param("docId")), c.param("undoInfo")));
        s.rest("v1/Flow/OpinionList", r -> opinions(s, intOf(r.query("DocId"))));
        s.rest("v1/Flow/RepairOpinion", r -> repairOpinion(s, r));
        s.soap("UdfDataSearch", c -> udfDataSearch(s, c));
        s.soap("MtGetRoomWhetherEngWithDocId", c -> roomEngaged(s, intOf(c.param("docId"))));
        s.soap("GetFlowValdaRix", c -> valdaRix(s, c.empId(), intOf(c.param("DocID"))));
        s.soap("FlowProcessWithAIP", c -> processWithAip(s, c));
    }

    static String now() {
        return new SimpleDateFormat(DATE_TIME).format(new Date());
    }

    static Map<String, Object> doc(OaServer s, int docId) {
        return s.store.first("FlowDocs", eq("DocID", docId));
    }

    /** GetFlowApproved (and the BPM form's GetTaskCustomRemarkList): the quick opinions, children with Name. */
    static Object approvedPhrases(OaServer s) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> p : s.store.table("FlowApprovedPhrases")) {
            result.add(row("@name", "FlowApproved", "Name", str(p.get("Name"))));
        }
        return result;
    }

    static Map<String, Object> apiResult(int status, String message) {
        return row("Status", status, "Message", message);
    }

    /** The step definitions of a flow, by Order; a flow without its own takes those of FlowId 0. */
    static List<Map<String, Object>> stepDefs(OaServer s, int flowId) {
        List<Map<String, Object>> defs = s.store.select("FlowStepDefs", eq("FlowId", flowId));
        if (defs.isEmpty()) {
            defs = s.store.select("FlowStepDefs", eq("FlowId", 0));
        }
        defs.sort(Comparator.comparingInt(d -> intOf(d.get("Order"))));
        return defs;
    }

    /** The document's steps; a document that has none yet gets its first defined step under its DocStepID. */
    static List<Map<String, Object>> docSteps(OaServer s, Map<String, Object> doc) {
        int docId = intOf(doc.get("DocID"));
        if (s.store.count("FlowSteps", eq("DocID", docId)) == 0 && intOf(doc.get("Status")) == 0 && !doc.containsKey("ChooseStep")) {
            List<Map<String, Object>> defs = stepDefs(s, intOf(doc.get("FlowID")));
            if (!defs.isEmpty()) {
                Map<String, Object> def = defs.get(0);
                addStep(s, doc, intOf(doc.get("DocStepID")), 1, str(def.get("StepName")), intOf(def.get("EmpId")),
                        intOf(def.get("ActionTypeId")), "step");
            }
        }
        List<Map<String, Object>> steps = s.store.select("FlowSteps", eq("DocID", docId));
        steps.sort(Comparator.comparingInt(st -> intOf(st.get("DocStepID"))));
        return steps;
    }

    static Map<String, Object> addStep(OaServer s, Map<String, Object> doc, int docStepId, int order, String stepName,
                                       int empId, int actionTypeId, String kind) {
        Map<String, Object> user = AddUpCalls.user(s, empId);
        Map<String, Object> step = s.store.insert("FlowSteps", row("DocStepID", docStepId, "DocID", intOf(doc.get("DocID")),
                "Order", order, "StepName", stepName, "EmpID", empId, "EmpName", str(user.get("Name")),
                "ActionTypeId", actionTypeId, "Kind", kind, "StartDate", now(), "EndDate", "", "Finished", false,
                "Comment", "", "YesNo", "", "Suspended", false));
        if (empId > 0) {
            s.store.insert("Todos", row("EmpId", empId, "Kind", "FlowTodo", "Key1", intOf(doc.get("DocID")),
                    "DocStepID", docStepId, "Done", false));
            DesktopCalls.addMessage(s, empId, 1, str(doc.get("ModCode")), str(doc.get("DocID")), str(doc.get("Title")),
                    "您有一条待办流程：" + doc.get("Title"));
        }
        return step;
    }

    static void finishStep(OaServer s, Map<String, Object> step, String comment, String yesNo) {
        step.put("Finished", true);
        step.put("EndDate", now());
        step.put("Comment", comment);
        step.put("YesNo", yesNo);
        for (Map<String, Object> todo : s.store.select("Todos", eq("Kind", "FlowTodo").and(eq("DocStepID", step.get("DocStepID"))))) {
            todo.put("Done", true);
        }
    }

    static int nextStepId(OaServer s, Map<String, Object> doc) {
        int max = intOf(doc.get("DocStepID"));
        for (Map<String, Object> st : s.store.select("FlowSteps", eq("DocID", doc.get("DocID")))) {
            max = Math.max(max, intOf(st.get("DocStepID")));
        }
        return max + 1;
    }

    static Map<String, Object> pendingStep(OaServer s, Map<String, Object> doc, int empId) {
        for (Map<String, Object> st : docSteps(s, doc)) {
            if (!boolOf(st.get("Finished")) && intOf(st.get("EmpID")) == empId) {
                return st;
            }
        }
        return null;
    }

    static String currentStepName(OaServer s, Map<String, Object> doc) {
        for (Map<String, Object> st : docSteps(s, doc)) {
            if (!boolOf(st.get("Finished")) && str(st.get("Kind")).equals("step")) {
                return str(st.get("StepName"));
            }
        }
        int status = intOf(doc.get("Status"));
        return status == 2 ? "已办结" : status == 3 ? "未同意" : status == 4 ? "已收回" : "";
    }

    /**
     * FlowListCallback / FlowListFragment2: TotalRecord and FlowListItems of FlowListItem rows (ItemType 0). FlowStatus
     * is FlowType: 0 my open steps, 1 underway documents I acted on, 2 finished ones I acted on, 3 my underway
     * documents, 4 my finished ones, 5 my not-agreed ones, 6 all mine, 7 documents sent to me for information.
     */
    static Object flowList(OaServer s, OaServer.SoapCall c) {
        int empId = c.empId();
        int status = intOf(c.param("FlowStatus"));
        String search = c.param("SearchText").trim();
        String modCode = c.param("modCode");
        String actionCode = c.param("actionCode");
        List<String> excluded = Arrays.asList(c.param("notIncludeActionCodes").split(","));
        int kindId = intOf(c.param("kindId"));
        List<Map<String, Object>> docs = new ArrayList<>();
        for (Map<String, Object> doc : s.store.table("FlowDocs")) {
            List<Map<String, Object>> steps = docSteps(s, doc);
            boolean mine = intOf(doc.get("EmpID")) == empId;
            int docStatus = intOf(doc.get("Status"));
            Predicate<Map<String, Object>> ofMe = st -> intOf(st.get("EmpID")) == empId;
            boolean open = steps.stream().anyMatch(ofMe.and(st -> !boolOf(st.get("Finished")) && !str(st.get("Kind")).equals("inform")));
            boolean acted = steps.stream().anyMatch(ofMe.and(st -> boolOf(st.get("Finished"))));
            boolean informed = steps.stream().anyMatch(ofMe.and(st -> str(st.get("Kind")).equals("inform")));
            boolean match;
            switch (status) {
                case 0: match = open && docStatus == 0; break;
                case 1: match = acted && docStatus == 0; break;
                case 2: match = acted && docStatus != 0; break;
                case 3: match = mine && docStatus == 0; break;
                case 4: match = mine && docStatus == 2; break;
                case 5: match = mine && docStatus == 3; break;
                case 6: match = mine; break;
                case 7: match = informed; break;
                default: match = false;
            }
            Map<String, Object> flow = s.store.first("Flows", eq("FlowId", doc.get("FlowID")));
            match &= search.isEmpty() || str(doc.get("Title")).contains(search);
            match &= modCode.isEmpty() || modCode.equalsIgnoreCase(str(doc.get("ModCode")));
            match &= actionCode.isEmpty() || actionCode.equals(str(doc.get("ActionCode")));
            match &= !excluded.contains(str(doc.get("ActionCode"))) || str(doc.get("ActionCode")).isEmpty();
            match &= kindId <= 0 || (flow != null && intOf(flow.get("KindId")) == kindId);
            if (match) {
                docs.add(doc);
            }
        }
        Comparator<Map<String, Object>> byDate = Comparator.comparing(d -> str(d.get("CDate")));
        docs.sort(intOf(c.param("flowSortType")) == 1 ? byDate.thenComparing(d -> intOf(d.get("DocID")))
                : byDate.thenComparing(d -> intOf(d.get("DocID"))).reversed());
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Map<String, Object> task : s.store.table("BpmTasks")) {
            boolean finished = boolOf(task.get("Finished"));
            if (intOf(task.get("EmpId")) == empId && (status == 0 ? !finished : status == 2 && finished)
                    && (search.isEmpty() || str(task.get("TaskName")).contains(search)) && modCode.isEmpty() && kindId <= 0) {
                tasks.add(task);
            }
        }
        docs.addAll(tasks);
        int from = Math.max(0, intOf(c.param("CurrentCount")));
        int size = intOf(c.param("PageSize")) <= 0 ? 10 : intOf(c.param("PageSize"));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> doc : docs.subList(Math.min(from, docs.size()), Math.min(from + size, docs.size()))) {
            if (doc.containsKey("TokenID")) {
                items.add(row("@name", "FlowListItem", "ItemType", 1, "TaskID", str(doc.get("TaskID")),
                        "SerialNumber", str(doc.get("SerialNumber")), "TaskName", str(doc.get("TaskName")),
                        "CreateEmpName", str(doc.get("CreateEmpName")), "TokenID", str(doc.get("TokenID")),
                        "TokenName", str(doc.get("TokenName")), "BeginTime", str(doc.get("BeginTime")),
                        "ReceiveTime", str(doc.get("ReceiveTime")), "OpenTime", str(doc.get("OpenTime")), "EmpId", empId,
                        "LastReplyName", "", "LastReplyContent", "", "AttachmentCount", 0));
                continue;
            }
            List<Map<String, Object>> talk = s.store.select("FlowDiscussions", eq("DocID", doc.get("DocID")));
            Map<String, Object> last = talk.isEmpty() ? null : talk.get(talk.size() - 1);
            Map<String, Object> mineOpen = pendingStep(s, doc, empId);
            items.add(row("@name", "FlowListItem", "ItemType", 0, "DocID", intOf(doc.get("DocID")), "Type", str(doc.get("FlowName")),
                    "Title", str(doc.get("Title")), "EmpName", str(doc.get("EmpName")), "EmpId", intOf(doc.get("EmpID")),
                    "SendDate", str(doc.get("CDate")), "Status", intOf(doc.get("Status")),
                    "Readed", mineOpen == null || boolOf(mineOpen.get("Read")), "ModCode", str(doc.get("ModCode")),
                    "CurrentStepName", currentStepName(s, doc), "ActionCode", str(doc.get("ActionCode")), "Emerge", false,
                    "TitleColor", "", "LastReplyName", last == null ? "" : str(last.get("Name")),
                    "LastReplyContent", last == null ? "" : str(last.get("Content")), "AttachmentCount", 0));
        }
        return row("TotalRecord", docs.size(), "FlowListItems", items);
    }

    /** FlowInfo: the document, with the rights of the user's open step (none: ActionTypeId 0), steps and discussions. */
    static Object flowInfo(OaServer s, int empId, int docId) {
        Map<String, Object> doc = doc(s, docId);
        if (doc == null) {
            throw new IllegalArgumentException("no flow document " + docId);
        }
        List<Map<String, Object>> steps = docSteps(s, doc);
        Map<String, Object> step = pendingStep(s, doc, empId);
        if (step != null) {
            step.put("Read", true);
        }
        int actionTypeId = step == null ? 0 : intOf(step.get("ActionTypeId"));
        boolean creator = intOf(doc.get("EmpID")) == empId;
        boolean underway = intOf(doc.get("Status")) == 0;
        StringBuilder content = new StringBuilder("<p>" + OaServer.escape(str(doc.get("Title"))) + "</p>");
        if (doc.get("Form") instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) doc.get("Form")).entrySet()) {
                content.append("<p>").append(OaServer.escape(str(e.getKey()))).append("：")
                        .append(OaServer.escape(str(e.getValue()))).append("</p>");
            }
        } else if (doc.get("Form") != null) {
            content.append("<p>").append(OaServer.escape(str(doc.get("Form")))).append("</p>");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("RandomCode", "");
        result.put("Title", str(doc.get("Title")));
        result.put("SubTitle", str(doc.get("FlowName")));
        result.put("FlowName", str(doc.get("FlowName")));
        Map<String, Object> dep = s.store.first("Departments", eq("DepId", AddUpCalls.user(s, intOf(doc.get("EmpID"))).get("DepId")));
        result.put("SectionName", dep == null ? "" : str(dep.get("Name")));
        result.put("FormatedCDate", str(doc.get("CDate")));
        result.put("EmpName", str(doc.get("EmpName")));
        result.put("Content", content.toString());
        result.put("Memo", "");
        result.put("FlowId", intOf(doc.get("FlowID")));
        result.put("DocId", docId);
        result.put("Bany", 1);
        result.put("DocStepId", step == null ? intOf(doc.get("DocStepID")) : intOf(step.get("DocStepID")));
        result.put("AttModeId", docId);
        result.put("AttModeCode", str(doc.get("ModCode")).toLowerCase().startsWith("udf") ? "udf" : "wmFlowDoc");
        result.put("Status", intOf(doc.get("Status")));
        result.put("PwdType", -1);
        result.put("TempComment", "");
        result.put("TempIsAgree", -1);
        result.put("TempNextDocStepIds", "");
        result.put("ActionTypeId", actionTypeId);
        result.put("isNeeZh", step != null);
        result.put("isNotResponse", actionTypeId == 1);
        result.put("NeedSelActor", false);
        result.put("CanDiscuss", true);
        result.put("BJCAOpenId", "");
        result.put("CossAppId", "");
        result.put("ActionCode", str(doc.get("ActionCode")));
        result.put("PreAssignInfo", preAssignInfo(s, docId, 0, "", new ArrayList<>()));
        result.put("ActionRight", row("ActionTypeId", actionTypeId, "Inform", step != null, "Countersign", step != null,
                "HandUp", step != null, "NeedSelActor", false, "Discuss", true, "Revoke", creator && underway,
                "UploadAtt", false, "SMSRemind", false, "RevokeStep", "", "Undo", previousStep(steps, step),
                "DefaultInputValue", "已阅", "NotNeedResponse", actionTypeId == 1, "CanRepairOpinion", true,
                "ShowYMYCa", false, "AutoFillApproval", true,
                "isWorkLogShowScore", step != null && !creator && "worklog".equals(doc.get("ModCode")),
                "CarAuthority", CarFlowCalls.MOD.equals(doc.get("ModCode")) && CarFlowCalls.isCarManager(s, empId)));
        result.put("Steps", steps(s, doc));
        result.put("RelativeFlows", new ArrayList<>());
        result.put("IoFileAtts", MsgCalls.attachments(s, str(result.get("AttModeCode")), docId));
        result.put("ManageItems", OaServer.array(manageItems(s, doc, step)));
        result.put("Discussions", discussions(s, docId));
        result.put("CustomFields", new ArrayList<>());
        return result;
    }

    /** The step definitions of the Order after the step's: the next steps a step of ActionTypeId 8 chooses from. */
    static List<Map<String, Object>> branches(OaServer s, Map<String, Object> doc, Map<String, Object> step) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> def : stepDefs(s, intOf(doc.get("FlowID")))) {
            if (intOf(def.get("Order")) > intOf(step.get("Order"))
                    && (result.isEmpty() || intOf(def.get("Order")) == intOf(result.get(0).get("Order")))) {
                result.add(def);
            }
        }
        return result;
    }

    /** FlowManageItem rows of the user's open step of ActionTypeId 8: its branches, DocStepId the id each step would get. */
    static List<Object> manageItems(OaServer s, Map<String, Object> doc, Map<String, Object> step) {
        List<Object> items = new ArrayList<>();
        if (step == null || intOf(step.get("ActionTypeId")) != 8) {
            return items;
        }
        List<Map<String, Object>> branches = branches(s, doc, step);
        int base = nextStepId(s, doc);
        for (int i = 0; i < branches.size(); i++) {
            int empId = intOf(branches.get(i).get("EmpId"));
            items.add(row("@name", "FlowManageItem", "Content", "", "DocStepId", base + i, "StepName", str(branches.get(i).get("StepName")),
                    "Name", empId > 0 ? str(AddUpCalls.user(s, empId).get("Name")) : ""));
        }
        return items;
    }

    /** ActionRight.Undo: "StepName,DocStepID" of the finished step before the user's open one, "" when there is none. */
    static String previousStep(List<Map<String, Object>> steps, Map<String, Object> step) {
        String previous = "";
        for (Map<String, Object> st : steps) {
            if (step != null && str(step.get("Kind")).equals("step") && boolOf(st.get("Finished")) && str(st.get("Kind")).equals("step")
                    && intOf(st.get("Order")) < intOf(step.get("Order"))) {
                previous = str(st.get("StepName")) + "," + intOf(st.get("DocStepID"));
            }
        }
        return previous;
    }

    /**
     * FlowValdaRix: the FlowInfo of an incoming document with its signing sheet (djAipDate, the Base64 AIP data the
     * document holds as AipData), its registrant and department, and the nodes the user may write in.
     */
    static Object valdaRix(OaServer s, int empId, int docId) {
        @SuppressWarnings("unchecked")
        Map<String, Object> result = (Map<String, Object>) flowInfo(s, empId, docId);
        Map<String, Object> doc = doc(s, docId);
        Map<String, Object> registrant = AddUpCalls.user(s, intOf(doc.get("EmpID")));
        Map<String, Object> dep = s.store.first("Departments", eq("DepId", registrant.get("DepId")));
        result.put("personDepName", dep == null ? "" : str(dep.get("Name")));
        result.put("docID", docId);
        result.put("djAipDate", str(doc.get("AipData")));
        result.put("registrant", str(doc.get("EmpName")));
        result.put("registration", str(s.store.server.get("SystemName")));
        result.put("actionCode", str(doc.get("ActionCode")));
        List<Object> editNodes = new ArrayList<>();
        if (pendingStep(s, doc, empId) != null) {
            editNodes.add(str(pendingStep(s, doc, empId).get("StepName")));
        }
        result.put("EditNodes", editNodes);
        return result;
    }

    /** FlowProcessWithAIP: FlowProcess, keeping the signed sheet (aipData, Base64) on the document when one is sent. */
    static Object processWithAip(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> doc = doc(s, intOf(c.param("DocID")));
        if (doc != null && pendingStep(s, doc, c.empId()) != null && !c.param("aipData").isEmpty()) {
            doc.put("AipData", c.param("aipData"));
        }
        return process(s, c);
    }

    /** FlowStep rows: StepName, Name, Comment, StartDate, EndDate, isFinish, bSuspension. */
    static List<Object> steps(OaServer s, Map<String, Object> doc) {
        List<Object> result = new ArrayList<>();
        if (doc == null) {
            return result;
        }
        for (Map<String, Object> st : docSteps(s, doc)) {
            result.add(row("@name", "FlowStep", "StepName", str(st.get("StepName")), "Name", str(st.get("EmpName")),
                    "Comment", str(st.get("Comment")), "Note", "",
                    "StartDate", str(st.get("StartDate")), "EndDate", str(st.get("EndDate")),
                    "isFinish", boolOf(st.get("Finished")), "bSuspension", boolOf(st.get("Suspended"))));
        }
        return result;
    }

    static List<Object> discussions(OaServer s, int docId) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> d : s.store.select("FlowDiscussions", eq("DocID", docId))) {
            result.add(row("@name", "FlowDiscussion", "EmpId", intOf(d.get("EmpId")), "Name", str(d.get("Name")),
                    "Content", str(d.get("Content")), "Date", str(d.get("CDate")), "CDate", str(d.get("CDate"))));
        }
        return result;
    }

    /** PreAssginInfo: the step whose handlers the user is to choose, with every enabled user as a candidate. */
    static Map<String, Object> preAssignInfo(OaServer s, int docId, int docStepId, String stepName, List<Object> items) {
        return row("DocId", docId, "DocStepId", docStepId, "NextStepName", stepName, "SingleSel", false,
                "CanSelMoreUser", false, "PreAssignItems", items, "Groups", new ArrayList<>());
    }

    /**
     * FlowProcess: the user's open step is finished with the opinion (Approved) and YesNo. An information step only
     * closes; "false" ends the document as not agreed; otherwise the next defined step goes to its handler, to
     * handlers chosen by the user (Result 2, PreAssignInfo) when it has none, and the document is finished after
     * the last step. Result 1 is done, 0 refused with Message.
     */
    static Object process(OaServer s, OaServer.SoapCall c) {
        int docId = intOf(c.param("DocID"));
        Map<String, Object> doc = doc(s, docId);
        Map<String, Object> step = doc == null ? null : pendingStep(s, doc, c.empId());
        if (step == null || intOf(doc.get("Status")) != 0) {
            return AddUpCalls.processResult(0, "该流程已处理或您没有待办步骤！", docId, 0);
        }
        if (boolOf(step.get("Suspended"))) {
            return AddUpCalls.processResult(0, "该流程已挂起，不能处理！", docId, intOf(step.get("DocStepID")));
        }
        String yesNo = c.param("YesNo").isEmpty() ? "true" : c.param("YesNo");
        List<Object[]> chosen = chosenSteps(s, doc, step, c);
        finishStep(s, step, c.param("Approved"), yesNo);
        if (!str(step.get("Kind")).equals("step")) {
            return AddUpCalls.processResult(1, "", docId, intOf(step.get("DocStepID")));
        }
        if (!boolOf(yesNo)) {
            closeOpenSteps(s, doc);
            doc.put("Status", 3);
            return AddUpCalls.processResult(1, "", docId, intOf(step.get("DocStepID")));
        }
        boolean others = docSteps(s, doc).stream().anyMatch(st -> !boolOf(st.get("Finished")) && str(st.get("Kind")).equals("step"));
        if (others) {
            return AddUpCalls.processResult(1, "", docId, intOf(step.get("DocStepID")));
        }
        for (Object[] next : chosen) {
            Map<?, ?> def = (Map<?, ?>) next[0];
            addStep(s, doc, nextStepId(s, doc), intOf(def.get("Order")), str(def.get("StepName")), (Integer) next[1],
                    intOf(def.get("ActionTypeId")), "step");
        }
        if (!chosen.isEmpty()) {
            return AddUpCalls.processResult(1, "", docId, intOf(step.get("DocStepID")));
        }
        int order = intOf(step.get("Order"));
        Map<String, Object> next = null;
        for (Map<String, Object> def : stepDefs(s, intOf(doc.get("FlowID")))) {
            if (intOf(def.get("Order")) > order) {
                next = def;
                break;
            }
        }
        if (next == null) {
            doc.put("Status", 2);
            return AddUpCalls.processResult(1, "", docId, intOf(step.get("DocStepID")));
        }
        int nextStepId = nextStepId(s, doc);
        if (intOf(next.get("EmpId")) > 0) {
            addStep(s, doc, nextStepId, intOf(next.get("Order")), str(next.get("StepName")), intOf(next.get("EmpId")),
                    intOf(next.get("ActionTypeId")), "step");
            return AddUpCalls.processResult(1, "", docId, nextStepId);
        }
        doc.put("ChooseStep", row("DocStepID", nextStepId, "Order", intOf(next.get("Order")), "StepName", str(next.get("StepName")),
                "ActionTypeId", intOf(next.get("ActionTypeId"))));
        List<Object> candidates = new ArrayList<>();
        for (Map<String, Object> u : s.store.table("Users")) {
            if (!u.containsKey("Enabled") || boolOf(u.get("Enabled"))) {
                candidates.add(row("@name", "PreAssignItem", "EmpID", intOf(u.get("EmpId")), "EmpName", str(u.get("Name")),
                        "TableName", "emp", "TableId", 0));
            }
        }
        Map<String, Object> result = AddUpCalls.processResult(2, "", docId, nextStepId);
        result.put("PreAssignInfo", preAssignInfo(s, docId, nextStepId, str(next.get("StepName")), candidates));
        return result;
    }

    /** The distribution targets of an incoming document by branch position, as ValdaRixFenFaFragment sends them: 批示, 办理, 阅文. */
    static final String[] DISTRIBUTION = {"pishi", "banli", "yue"};

    /**
     * The next steps the user's step of ActionTypeId 8 chose (YesDocStepID, ids as ManageItems gave them), each with a
     * handler: the one its definition names, or for an incoming document's distribution (jsonValdaRixFenFaList, name
     * and value) the people given for it, or the people of the department given for 办理.
     */
    static List<Object[]> chosenSteps(OaServer s, Map<String, Object> doc, Map<String, Object> step, OaServer.SoapCall c) {
        List<Object[]> plan = new ArrayList<>();
        if (intOf(step.get("ActionTypeId")) != 8) {
            return plan;
        }
        Map<String, String> given = new LinkedHashMap<>();
        if (!c.param("jsonValdaRixFenFaList").trim().isEmpty()) {
            for (Object p : (List<?>) Store.fromJson(com.google.gson.JsonParser.parseString(c.param("jsonValdaRixFenFaList")))) {
                given.put(str(((Map<?, ?>) p).get("name")), str(((Map<?, ?>) p).get("value")));
            }
        }
        List<Map<String, Object>> branches = branches(s, doc, step);
        int base = nextStepId(s, doc);
        for (int id : MsgCalls.ids(c.param("YesDocStepID"))) {
            if (id - base < 0 || id - base >= branches.size()) {
                continue;
            }
            Map<String, Object> def = branches.get(id - base);
            String value = id - base < DISTRIBUTION.length ? given.get(DISTRIBUTION[id - base]) : null;
            List<Integer> handlers = value == null ? List.of(intOf(def.get("EmpId"))) : MsgCalls.ids(value);
            if (value != null && DISTRIBUTION[id - base].equals("banli")) {
                handlers = new ArrayList<>();
                for (Map<String, Object> u : s.store.select("Users", eq("DepId", intOf(value)))) {
                    handlers.add(intOf(u.get("EmpId")));
                }
            }
            for (int handler : handlers) {
                if (handler > 0) {
                    plan.add(new Object[]{def, handler});
                }
            }
        }
        return plan;
    }

    static void closeOpenSteps(OaServer s, Map<String, Object> doc) {
        for (Map<String, Object> st : s.store.select("FlowSteps", eq("DocID", doc.get("DocID")))) {
            if (!boolOf(st.get("Finished"))) {
                finishStep(s, st, "", "");
            }
        }
    }

    /** GetFlowChoose: the chosen users (ChooseID, comma separated) handle the step the last FlowProcess asked for. */
    static Object choose(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> doc = doc(s, intOf(c.param("DocID")));
        Object pending = doc == null ? null : doc.get("ChooseStep");
        if (!(pending instanceof Map) || intOf(((Map<?, ?>) pending).get("DocStepID")) != intOf(c.param("DocStepID"))) {
            return row("docId", intOf(c.param("DocID")), "Status", 0, "Message", "该步骤不需要选择人员！", "isFastProcessing", false,
                    "NextStepActionCode", "");
        }
        Map<?, ?> choose = (Map<?, ?>) pending;
        int stepId = intOf(choose.get("DocStepID"));
        int added = 0;
        for (String id : c.param("ChooseID").split(",")) {
            if (intOf(id) > 0 && s.store.first("Users", eq("EmpId", intOf(id))) != null) {
                addStep(s, doc, stepId + added, intOf(choose.get("Order")), str(choose.get("StepName")), intOf(id),
                        intOf(choose.get("ActionTypeId")), "step");
                added++;
            }
        }
        if (added == 0) {
            return row("docId", intOf(doc.get("DocID")), "Status", 0, "Message", "请选择人员！", "isFastProcessing", false,
                    "NextStepActionCode", "");
        }
        doc.remove("ChooseStep");
        return row("docId", intOf(doc.get("DocID")), "Status", 1, "Message", "", "isFastProcessing", false, "NextStepActionCode", "");
    }

    /** FlowCallBack: the sender takes back an underway document that nobody has acted on yet. */
    static Object callBack(OaServer s, int empId, int docId) {
        Map<String, Object> doc = doc(s, docId);
        if (doc == null || intOf(doc.get("EmpID")) != empId || intOf(doc.get("Status")) != 0) {
            return apiResult(0, "只能收回自己发起的在办流程！");
        }
        if (docSteps(s, doc).stream().anyMatch(st -> boolOf(st.get("Finished")))) {
            return apiResult(0, "流程已被处理，不能收回！");
        }
        closeOpenSteps(s, doc);
        doc.put("Status", 4);
        return apiResult(1, "收回成功！");
    }

    /** FlowDocRevokeStep: the user takes back his last finished step while the step after it is still open. */
    static Object revokeStep(OaServer s, int empId, int docId) {
        Map<String, Object> doc = doc(s, docId);
        if (doc == null || intOf(doc.get("Status")) != 0) {
            return apiResult(0, "流程已结束，不能撤回！");
        }
        List<Map<String, Object>> steps = docSteps(s, doc);
        Map<String, Object> last = null;
        for (Map<String, Object> st : steps) {
            if (boolOf(st.get("Finished")) && intOf(st.get("EmpID")) == empId && str(st.get("Kind")).equals("step")) {
                last = st;
            }
        }
        final Map<String, Object> mine = last;
        if (mine == null || steps.stream().anyMatch(st -> intOf(st.get("Order")) > intOf(mine.get("Order")) && boolOf(st.get("Finished")))) {
            return apiResult(0, "下一步骤已处理，不能撤回！");
        }
        for (Map<String, Object> st : steps) {
            if (intOf(st.get("Order")) > intOf(mine.get("Order"))) {
                s.store.delete("FlowSteps", eq("DocStepID", st.get("DocStepID")).and(eq("DocID", docId)));
                s.store.delete("Todos", eq("Kind", "FlowTodo").and(eq("DocStepID", st.get("DocStepID"))));
            }
        }
        addStep(s, doc, nextStepId(s, doc), intOf(mine.get("Order")), str(mine.get("StepName")), empId,
                intOf(mine.get("ActionTypeId")), "step");
        return apiResult(1, "撤回成功！");
    }

    static Object addDiscussion(OaServer s, int empId, int docId, String content) {
        if (doc(s, docId) == null || content.trim().isEmpty()) {
            return apiResult(0, "请输入讨论内容！");
        }
        s.store.insert("FlowDiscussions", row("DocID", docId, "EmpId", empId, "Name", str(AddUpCalls.user(s, empId).get("Name")),
                "Content", content, "CDate", now()));
        return apiResult(1, "");
    }

    /** FlowEmpSend: iSendType 1 adds countersigning steps, 2 information steps, for the users in sEmp (comma separated). */
    static Object empSend(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> doc = doc(s, intOf(c.param("iDocID")));
        if (doc == null || intOf(doc.get("Status")) != 0) {
            return apiResult(0, "流程已结束！");
        }
        String kind = intOf(c.param("iSendType")) == 1 ? "countersign" : "inform";
        int order = 0;
        for (Map<String, Object> st : docSteps(s, doc)) {
            if (intOf(st.get("DocStepID")) == intOf(c.param("iDocStepID"))) {
                order = intOf(st.get("Order"));
            }
        }
        int sent = 0;
        for (String id : c.param("sEmp").split(",")) {
            if (intOf(id) > 0 && s.store.first("Users", eq("EmpId", intOf(id))) != null) {
                Map<String, Object> step = addStep(s, doc, nextStepId(s, doc), order, kind.equals("inform") ? "知会" : "加签",
                        intOf(id), 1, kind);
                step.put("Comment", c.param("sNote"));
                sent++;
            }
        }
        return sent == 0 ? apiResult(0, "请选择人员！") : apiResult(1, "");
    }

    /** HandUpFlow: suspends the user's open step with Approved as the reason (the clients send YesNo false); YesNo true resumes it. */
    static Object handUp(OaServer s, int empId, int docId, boolean suspend, String reason) {
        Map<String, Object> doc = doc(s, docId);
        Map<String, Object> step = doc == null ? null : pendingStep(s, doc, empId);
        if (step == null) {
            return apiResult(0, "您没有待办步骤！");
        }
        step.put("Suspended", suspend);
        step.put("Comment", reason);
        return apiResult(1, "");
    }

    /** FlowDocUndo: the user's open step goes back to the handler of the step before it, with undoInfo as reason. */
    static Object undo(OaServer s, int empId, int docId, String reason) {
        Map<String, Object> doc = doc(s, docId);
        Map<String, Object> step = doc == null ? null : pendingStep(s, doc, empId);
        if (step == null || !str(step.get("Kind")).equals("step")) {
            return apiResult(0, "您没有待办步骤！");
        }
        Map<String, Object> previous = null;
        for (Map<String, Object> st : docSteps(s, doc)) {
            if (boolOf(st.get("Finished")) && str(st.get("Kind")).equals("step") && intOf(st.get("Order")) < intOf(step.get("Order"))) {
                previous = st;
            }
        }
        if (previous == null) {
            return apiResult(0, "第一步骤不能退回！");
        }
        finishStep(s, step, "退回：" + reason, "false");
        addStep(s, doc, nextStepId(s, doc), intOf(previous.get("Order")), str(previous.get("StepName")),
                intOf(previous.get("EmpID")), intOf(previous.get("ActionTypeId")), "step");
        return apiResult(1, "");
    }

    /** v1/Flow/OpinionList: the finished steps' opinions (Id = DocStepId) as {Items, TotalCount}. */
    static Object opinions(OaServer s, int docId) {
        List<Object> items = new ArrayList<>();
        Map<String, Object> doc = doc(s, docId);
        if (doc != null) {
            for (Map<String, Object> st : docSteps(s, doc)) {
                if (boolOf(st.get("Finished"))) {
                    items.add(row("Id", intOf(st.get("DocStepID")), "Title", str(st.get("StepName")), "Content", str(st.get("Comment")),
                            "Creator", str(st.get("EmpName")), "CreationTime", str(st.get("EndDate"))));
                }
            }
        }
        return row("Items", items, "TotalCount", items.size());
    }

    /** v1/Flow/RepairOpinion {DocId, DocStepId, Comment}: the user changes the opinion of his own finished step. */
    static Object repairOpinion(OaServer s, OaServer.RestCall r) {
        Map<String, Object> body = AddUpCalls.form(r);
        Map<String, Object> step = s.store.first("FlowSteps", eq("DocID", intOf(body.get("DocId"))).and(eq("DocStepID", intOf(body.get("DocStepId")))));
        if (step == null || intOf(step.get("EmpID")) != r.empId() || !boolOf(step.get("Finished"))) {
            return row("Status", 0, "Message", "只能修改自己的意见！", "OtherMessage", "");
        }
        step.put("Comment", str(body.get("Comment")));
        return row("Status", 1, "Message", "修改成功！", "OtherMessage", "");
    }

    /**
     * UdfDataSearchModel: the rows of the store table dataTable whose values contain where (all when empty),
     * the page pageIndex (from 1) of pageSize of them, each as KeyValue pairs of the dataField columns (all when empty).
     */
    static Object udfDataSearch(OaServer s, OaServer.SoapCall c) {
        String where = c.param("where");
        List<String> fields = new ArrayList<>();
        for (String f : c.param("dataField").split(",")) {
            if (!f.trim().isEmpty()) {
                fields.add(f.trim());
            }
        }
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> r : s.store.table(c.param("dataTable"))) {
            if (where.isEmpty() || r.values().stream().anyMatch(v -> str(v).contains(where))) {
                matches.add(r);
            }
        }
        int from = Math.min(Math.max(intOf(c.param("pageIndex")) - 1, 0) * Math.max(intOf(c.param("pageSize")), 0), matches.size());
        int to = Math.min(from + Math.max(intOf(c.param("pageSize")), 0), matches.size());
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> r : matches.subList(from, to)) {
            List<Object> pairs = new ArrayList<>();
            for (String f : fields.isEmpty() ? new ArrayList<>(r.keySet()) : fields) {
                pairs.add(row("@name", "KeyValue", "Key", f, "Value", str(r.get(f))));
            }
            items.add(row("@name", "UdfDataSearchItem", "KeyValues", pairs));
        }
        return row("TotalCount", matches.size(), "Items", items);
    }

    /** Before a meeting's document is approved: Status 2 when its room is free for its time, else 0 and the reason. */
    static Object roomEngaged(OaServer s, int docId) {
        Map<String, Object> m = s.store.first("Meetings", eq("DocID", docId));
        if (m != null && MeetingCalls.roomBusy(s, intOf(m.get("MtID")), intOf(m.get("RoomID")), str(m.get("FDate")), str(m.get("TDate")))) {
            return MsgCalls.result(0, "该会议室此时间段已被预定，是否继续流程处理？");
        }
        return MsgCalls.result(2, "");
    }
}
