// The web pages of the stand-in OA server that the app hosts in a WebView (the BPM task form, the general and the UDF
// add-up forms) and the calls their scripts make, written for this project.
package oaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static oaserver.Store.boolOf;
import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Pages (GET; the caller's empId, timeSpan and securityCode in the query, as LoginInfo builds them): /Bpm/MobileUdf
 * (a BPM task: its getTaskDetailModel() hands the TaskDetailModel, base64 JSON, to android.setTaskDetailModel),
 * /TaskPreview/Index (the task's process map: its finished, current and next steps),
 * /prg/fl/flGeneralAddUp.aspx (the general form, Title and Content), /udf/index (the UDF form of a flow: its
 * FlowAddUpCustomFields of Mode "udf" + flow id; with a docid, that document's stored values and the user's step).
 * Their scripts post to the calls below (the page's query plus the form's fields) and hand each JSON answer to the bridge: /Bpm/FlowMan and /Bpm/TaskSelSubmit answer
 * {"action":"FlowMan"} (done: android.showAlert), a PreSelMobileModel (the next handler is picked first:
 * android.getPreSel) or {"msg"} (refused: android.showMsg); POST /prg/fl/flGeneralAddUp.aspx answers a
 * FlowProcessResult (android.doneSubmit); /udf/submit a FlowProcessResult (android.setNextStepEmp), {"msg","approval"}
 * when the sender handles the first step himself (android.submitForNewDoc: the app opens that step's udf/index page)
 * or {"action":"Submit","msg"} (refused: android.showAlert); on a document's page the user's open step saves the
 * document's values and answers {"action":"Submit","msg":"保存成功！","FastProcessing","docId"} (android.showAlert: the
 * app then approves the step with FlowProcess, from the flow detail or, FastProcessing, by opening it).
 * Tables: BpmTasks (FlowCalls; here also ActivityId, the activity the token stands at, and AddSignAct, whether its
 * handler may add a signer), BpmTransitions (FromActivityId, ToActivityId, Desc, ToName, EmpId the next handler,
 * 0 = picked by the sender: one, or several when Multiple, on the app's pre-selection screen; ToActivityId "end" ends
 * the task),
 * BpmTaskHistory (AddUpCalls: a row per finished token); new flows become FlowDocs rows (AddUpCalls.startFlow).
 */
final class WebFormCalls {
    interface Handler {
        /** A page (String, HTML) or the JSON answer of a call. */
        Object handle(Map<String, String> params, Map<String, Object> session) throws Exception;
    }

    private WebFormCalls() {
    }

    static void register(OaServer s, HttpServer http) {
        context(s, http, "/Bpm/MobileUdf", (p, session) -> bpmPage(s, p, session));
        context(s, http, "/Bpm/FlowMan", (p, session) -> flowMan(s, p, session));
        context(s, http, "/Bpm/TaskSelSubmit", (p, session) -> taskSelSubmit(s, p, session));
        context(s, http, "/TaskPreview/Index", (p, session) -> taskPreview(s, p));
        context(s, http, "/prg/fl/flGeneralAddUp.aspx", (p, session) -> session == null ? generalPage() : generalSubmit(s, p, session));
        context(s, http, "/udf/index", (p, session) -> udfPage(s, p, session));
        context(s, http, "/udf/submit", (p, session) -> udfSubmit(s, p, session));
    }

    /** The query's and a form body's fields by name (any case); only the general form's page opens without a session. */
    private static void context(OaServer s, HttpServer http, String path, Handler handler) {
        http.createContext(path, ex -> {
            try {
                Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                fields(params, ex.getRequestURI().getRawQuery());
                fields(params, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Map<String, Object> session = FileCalls.session(s, params);
                if (session == null && !(path.startsWith("/prg/fl/") && ex.getRequestMethod().equals("GET"))) {
                    send(ex, 401, "text/plain", "登录已失效，请重新登录！");
                    return;
                }
                Object answer = handler.handle(params, session);
                send(ex, 200, answer instanceof String ? "text/html" : "application/json",
                        answer instanceof String ? (String) answer : s.gson.toJson(answer));
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e));
            } finally {
                ex.close();
            }
        });
    }

    private static void fields(Map<String, String> params, String encoded) {
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The page's post(): the form's fields after the page's own query, the JSON answer to done. */
    static final String POST_SCRIPT = "function post(path, data, done) { var x = new XMLHttpRequest();"
            + " x.open('POST', path + location.search, true); x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');"
            + " x.onload = function () { done(x.responseText); }; x.send(data); }\n"
            + "function field(name, value) { return '&' + encodeURIComponent(name) + '=' + encodeURIComponent(value); }\n";

    // ---- BPM ----

    static Map<String, Object> openTask(OaServer s, Map<String, String> p, Map<String, Object> session) {
        Map<String, Object> task = s.store.first("BpmTasks", eq("TokenID", p.get("tokenId")));
        return task == null || boolOf(task.get("Finished")) || intOf(task.get("EmpId")) != intOf(session.get("EmpId")) ? null : task;
    }

    static String bpmPage(OaServer s, Map<String, String> p, Map<String, Object> session) {
        Map<String, Object> task = s.store.first("BpmTasks", eq("TokenID", p.get("tokenId")));
        if (task == null) {
            return "<html><body><script>android.onError();</script></body></html>";
        }
        boolean finished = boolOf(task.get("Finished"));
        List<Object> transitions = new ArrayList<>();
        for (Map<String, Object> t : s.store.select("BpmTransitions", eq("FromActivityId", task.get("ActivityId")))) {
            transitions.add(row("FromActivityId", str(t.get("FromActivityId")), "ToActivityId", str(t.get("ToActivityId")),
                    "Desc", str(t.get("Desc")), "NeedComment", false, "ElementCode", "", "NeedKey", false));
        }
        Map<String, Object> model = row("FlowAction", row("Transitionlist", transitions, "ActionRight", row("AddSignAct", boolOf(task.get("AddSignAct"))),
                "Fl_Ref_Model", row("Version", "1", "TaskID", str(task.get("TaskID")), "TokenID", str(task.get("TokenID")),
                        "FlowMod", p.get("flowMod"), "ProcessShowType", 1),
                "UI_Model", row("Remark", ""),
                "Interface_Model", row("Title", str(task.get("TaskName")), "TaskStatus", finished ? 1 : 0,
                        "IsActiveEmp", !finished && intOf(task.get("EmpId")) == intOf(session.get("EmpId")), "IsFinish", finished),
                "bSignMan", false),
                "AttachmentModel", row("ObjectID", str(task.get("TaskID")), "ModelID", "bpm", "AttInfo", new ArrayList<>()),
                "IsShowTaskHis", true, "TaskHisList", AddUpCalls.taskHistory(s, str(task.get("TaskID"))), "HasBizUdfContent", true);
        String base64 = Base64.getEncoder().encodeToString(s.gson.toJson(model).getBytes(StandardCharsets.UTF_8));
        return "<html><head><meta charset=\"utf-8\"><title>" + OaServer.escape(str(task.get("TaskName"))) + "</title><script>\n"
                + POST_SCRIPT
                + "function answer(text) { var r = JSON.parse(text), arg = encodeURIComponent(text);"
                + " if (r.action) android.showAlert(arg); else if (r.FromActivityId !== undefined) android.getPreSel(arg); else android.showMsg(arg); }\n"
                + "function getTaskDetailModel() { android.setTaskDetailModel('" + base64 + "'); }\n"
                + "function flowMan(desc, from, to, needComment, needKey, remark) { post('/Bpm/FlowMan',"
                + " field('fromActivityId', from) + field('toActivityId', to) + field('remark', remark), answer); }\n"
                + "function TaskSelSubmit(from, to, steps, emps, remark) { post('/Bpm/TaskSelSubmit', field('fromActivityId', from)"
                + " + field('toActivityId', to) + field('stepIds', steps.join(',')) + field('empIds', emps.join(',')) + field('remark', remark), answer); }\n"
                + "</script></head><body><h3>" + OaServer.escape(str(task.get("TaskName"))) + "</h3><p>"
                + OaServer.escape(str(task.get("TokenName"))) + "</p></body></html>";
    }

    /** The task's map: its finished steps (BpmTaskHistory), the steps it stands at (open tokens) and where they lead. */
    static String taskPreview(OaServer s, Map<String, String> p) {
        Map<String, Object> task = s.store.first("BpmTasks", eq("TaskID", p.get("taskId")));
        StringBuilder steps = new StringBuilder();
        for (Object h : (List<?>) AddUpCalls.taskHistory(s, str(p.get("taskId")))) {
            Map<?, ?> done = (Map<?, ?>) h;
            steps.append("<li class=\"done\">").append(OaServer.escape(str(done.get("TokenName")))).append("（")
                    .append(OaServer.escape(str(done.get("ActorName")))).append("，已办）</li>");
        }
        List<String> next = new ArrayList<>();
        for (Map<String, Object> open : s.store.select("BpmTasks", eq("TaskID", p.get("taskId")).and(eq("Finished", false)))) {
            steps.append("<li class=\"").append(str(open.get("TokenID")).equals(p.get("tokenId")) ? "current" : "open").append("\">")
                    .append(OaServer.escape(str(open.get("TokenName")))).append("（")
                    .append(OaServer.escape(str(AddUpCalls.user(s, intOf(open.get("EmpId"))).get("Name")))).append("，办理中）</li>");
            for (Map<String, Object> t : s.store.select("BpmTransitions", eq("FromActivityId", open.get("ActivityId")))) {
                String to = "end".equals(str(t.get("ToActivityId"))) ? "结束" : str(t.get("ToName"));
                if (!next.contains(to)) {
                    next.add(to);
                }
            }
        }
        for (String to : next) {
            steps.append("<li class=\"next\">").append(OaServer.escape(to)).append("（待办）</li>");
        }
        return "<html><head><meta charset=\"utf-8\"><title>流程图</title></head><body><h3>"
                + OaServer.escape(task == null ? "该任务不存在" : str(task.get("TaskName"))) + "</h3><ol>" + steps + "</ol></body></html>";
    }

    static Object flowMan(OaServer s, Map<String, String> p, Map<String, Object> session) {
        Map<String, Object> task = openTask(s, p, session);
        Map<String, Object> transition = s.store.first("BpmTransitions", eq("FromActivityId", p.get("fromActivityId"))
                .and(eq("ToActivityId", p.get("toActivityId"))));
        if (task == null || transition == null || !str(task.get("ActivityId")).equals(p.get("fromActivityId"))) {
            return row("msg", "该任务已处理或不能这样流转！");
        }
        if (intOf(transition.get("EmpId")) == 0 && !"end".equals(p.get("toActivityId"))) {
            boolean several = boolOf(transition.get("Multiple"));
            return row("mutilStep", false, "mutilStepEmp", several, "FromActivityId", p.get("fromActivityId"),
                    "ToActivityId", p.get("toActivityId"), "PreSteps", several ? List.of(row("StepId", p.get("toActivityId"),
                            "StepName", str(transition.get("ToName")), "NeedPreEmp", true, "AllowMultiple", true, "Users", new ArrayList<>()))
                            : new ArrayList<>(), "PreEmpSteps", several ? new ArrayList<>()
                            : List.of(row("ElementId", p.get("toActivityId"), "ElementName", str(transition.get("ToName")), "sPrefix", "")));
        }
        return pass(s, task, transition, List.of(intOf(transition.get("EmpId"))), p.get("remark"));
    }

    static Object taskSelSubmit(OaServer s, Map<String, String> p, Map<String, Object> session) {
        Map<String, Object> task = openTask(s, p, session);
        Map<String, Object> transition = s.store.first("BpmTransitions", eq("FromActivityId", p.get("fromActivityId"))
                .and(eq("ToActivityId", p.get("toActivityId"))));
        if (task == null || transition == null) {
            return row("msg", "该任务已处理或不能这样流转！");
        }
        List<Integer> handlers = new ArrayList<>();
        for (String id : str(p.get("empIds")).split(",")) {
            if (s.store.first("Users", eq("EmpId", intOf(id))) != null) {
                handlers.add(intOf(id));
            }
        }
        if (handlers.isEmpty()) {
            return row("msg", "请选择" + str(transition.get("ToName")) + "的办理人！");
        }
        return pass(s, task, transition, handlers, p.get("remark"));
    }

    /** Finishes the token with its history row and gives the next activity to each handler ("end": none). */
    static Object pass(OaServer s, Map<String, Object> task, Map<String, Object> transition, List<Integer> handlers, String remark) {
        String now = FlowCalls.now();
        String taskId = str(task.get("TaskID"));
        int index = s.store.count("BpmTaskHistory", eq("TaskId", taskId)) + 1;
        task.put("Finished", true);
        s.store.insert("BpmTaskHistory", row("TaskId", taskId, "Index", index, "TokenName", str(task.get("TokenName")),
                "ActorName", str(AddUpCalls.user(s, intOf(task.get("EmpId"))).get("Name")), "Remark", str(remark),
                "ReceiveTime", str(task.get("ReceiveTime")), "FinishTime", now, "Note", str(transition.get("Desc"))));
        if (!"end".equals(str(transition.get("ToActivityId")))) {
            for (int empId : handlers) {
                Map<String, Object> next = new LinkedHashMap<>(task);
                next.putAll(row("TokenID", taskId + "-" + index + "-" + empId, "TokenName", str(transition.get("ToName")),
                        "ActivityId", str(transition.get("ToActivityId")), "EmpId", empId, "ReceiveTime", now, "OpenTime", "",
                        "Finished", false));
                s.store.insert("BpmTasks", next);
            }
        }
        return row("action", "FlowMan", "msg", "提交成功！");
    }

    // ---- new flows ----

    static String generalPage() {
        return "<html><head><meta charset=\"utf-8\"><script>\n" + POST_SCRIPT
                + "function submit(securityCode, timeSpan, empId, flowId, customFields) { post('/prg/fl/flGeneralAddUp.aspx',"
                + " field('SecurityCode', securityCode) + field('TimeSpan', timeSpan) + field('EmpId', empId) + field('CustomFields', customFields)"
                + " + field('Title', document.getElementById('Title').value) + field('Content', document.getElementById('Content').value),"
                + " function (text) { android.doneSubmit(text); }); }\n"
                + "</script></head><body><form>标题 <input id=\"Title\"><br>内容 <textarea id=\"Content\"></textarea></form></body></html>";
    }

    static Object generalSubmit(OaServer s, Map<String, String> p, Map<String, Object> session) {
        if (str(p.get("Title")).trim().isEmpty()) {
            return AddUpCalls.processResult(0, "请填写标题！", 0, 0);
        }
        int empId = intOf(session.get("EmpId"));
        return AddUpCalls.startFlow(s, empId, intOf(p.get("flowId")), "wm", intOf(AddUpCalls.user(s, empId).get("DepId")),
                p.get("Title"), row("Title", p.get("Title"), "Content", str(p.get("Content")), "CustomFields", str(p.get("CustomFields"))));
    }

    /** A document's page (docid) shows its stored values, read-only unless the user has an open step on it. */
    static String udfPage(OaServer s, Map<String, String> p, Map<String, Object> session) {
        Map<String, Object> flow = s.store.first("Flows", eq("FlowId", intOf(p.get("flowid"))));
        Map<String, Object> doc = s.store.first("FlowDocs", eq("DocID", intOf(p.get("docid"))));
        Map<String, Object> step = doc == null ? null : FlowCalls.pendingStep(s, doc, intOf(session.get("EmpId")));
        StringBuilder form = new StringBuilder(doc == null ? "" : "<p>" + OaServer.escape(str(doc.get("Title"))) + "</p><p>当前步骤："
                + OaServer.escape(step == null ? FlowCalls.currentStepName(s, doc) : str(step.get("StepName"))) + "</p>");
        StringBuilder values = new StringBuilder();
        for (Map<String, Object> f : s.store.select("FlowAddUpCustomFields", eq("Mode", "udf" + p.get("flowid")))) {
            String name = OaServer.escape(str(f.get("Field")));
            String stored = doc != null && doc.get("Form") instanceof Map ? str(((Map<?, ?>) doc.get("Form")).get(str(f.get("Name")))) : null;
            form.append(OaServer.escape(str(f.get("Name")))).append(" <input id=\"").append(name).append(stored == null ? "" : "\" value=\""
                    + OaServer.escape(stored).replace("\"", "&quot;") + (step == null ? "\" readonly=\"readonly" : "")).append("\"><br>");
            values.append(" + field('").append(name).append("', document.getElementById('").append(name).append("').value)");
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + OaServer.escape(str(flow == null ? "" : flow.get("FlowName")))
                + "</title><script>\n" + POST_SCRIPT
                + "function Submit(depId) { post('/udf/submit', field('depId', depId || '')" + values + ", function (text) {"
                + " var r = JSON.parse(text), arg = encodeURIComponent(text); if (r.action) android.showAlert(arg);"
                + " else if (r.approval) android.submitForNewDoc(arg); else android.setNextStepEmp(arg); }); }\n"
                + "</script></head><body><form>" + form + "</form></body></html>";
    }

    @SuppressWarnings("unchecked")
    static Object udfSubmit(OaServer s, Map<String, String> p, Map<String, Object> session) {
        int flowId = intOf(p.get("flowid"));
        Map<String, Object> flow = s.store.first("Flows", eq("FlowId", flowId));
        if (flow == null) {
            return row("action", "Submit", "msg", "该流程不存在！");
        }
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map<String, Object> f : s.store.select("FlowAddUpCustomFields", eq("Mode", "udf" + flowId))) {
            String value = str(p.get(str(f.get("Field")))).trim();
            if (boolOf(f.get("MustFlag")) && value.isEmpty()) {
                return row("action", "Submit", "msg", "请填写" + f.get("Name") + "！");
            }
            values.put(str(f.get("Name")), value);
        }
        int empId = intOf(session.get("EmpId"));
        Map<String, Object> doc = s.store.first("FlowDocs", eq("DocID", intOf(p.get("docid"))));
        if (doc != null) {
            if (FlowCalls.pendingStep(s, doc, empId) == null || intOf(doc.get("Status")) != 0) {
                return row("action", "Submit", "msg", "该流程已处理或您没有待办步骤！");
            }
            doc.put("Form", values);
            return row("action", "Submit", "msg", "保存成功！", "FastProcessing", true, "docId", intOf(doc.get("DocID")));
        }
        int depId = intOf(p.get("depId")) > 0 ? intOf(p.get("depId")) : intOf(AddUpCalls.user(s, empId).get("DepId"));
        Map<String, Object> result = (Map<String, Object>) AddUpCalls.startFlow(s, empId, flowId, str(flow.get("ModCode")), depId,
                flow.get("FlowName") + "：" + String.join(" ", values.values().toArray(new String[0])), values);
        int docId = intOf(((Map<?, ?>) result.get("PreAssignInfo")).get("DocId"));
        Map<String, Object> mine = s.store.first("FlowSteps", eq("DocID", docId).and(eq("EmpID", empId)).and(eq("Finished", false)));
        if (intOf(result.get("Result")) != 1 || mine == null) {
            return result;
        }
        return row("msg", "保存成功！", "approval", String.format("http://127.0.0.1:%d/udf/index?docvalue=%d&docstepid=%d&docid=%d&empid=%d"
                + "&flowid=%d&securityCode=%s&timespan=%s&randomCode=", s.port(), docId, intOf(mine.get("DocStepID")), docId, empId,
                flowId, p.get("securityCode"), p.get("timespan")));
    }
}
