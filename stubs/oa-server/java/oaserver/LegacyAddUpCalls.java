// The SOAP calls of the older request forms (leave, business trip, loan, attendance anomaly), written for this project.
package oaserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import static oaserver.Store.boolOf;
import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * The screens of hf.iOffice.module.flow.add: GetNewFlowXxxInfo answers a DataSet (schema, then the diffgram
 * holding NewFlowXxxInfo with one child per row, named by its table), the add-up calls start a document as
 * AddUpCalls.startFlow does (same tables: Flows, VacationTypes, EvectionScopes, AttendanceAnomalies, FlowDocs).
 * The plain names answer FlowDocInfo (DocID, DocStepID, Status, Description), the V22000 names FlowProcessResult.
 */
final class LegacyAddUpCalls {
    private LegacyAddUpCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetNewFlowVacationInfo", c -> dataSet("NewFlowVacationInfo", vacationInfo(s, c.empId())));
        s.soap("GetNewFlowEvectionInfo", c -> dataSet("NewFlowEvectionInfo", evectionInfo(s, c.empId())));
        s.soap("GetNewFlowFeeLoanInfo", c -> dataSet("NewFlowFeeLoanInfo", flowsAndDepartments(s, c.empId(), "feeloan")));
        s.soap("GetNewFlowAnomalyInfo", c -> dataSet("NewFlowAnomalyInfo", anomalyInfo(s, c.empId())));
        s.soap("HrkqVocationAddUp", c -> docInfo(vacationAddUp(s, c)));
        s.soap("HrkqVocationAddUpV22000", c -> vacationAddUp(s, c));
        s.soap("FlowEvectionAddUp", c -> docInfo(evectionAddUp(s, c)));
        s.soap("FlowEvectionAddUpV22000", c -> evectionAddUp(s, c));
        s.soap("FlowLoanAddUp", c -> docInfo(loanAddUp(s, c)));
        s.soap("FlowLoanAddUpV22000", c -> loanAddUp(s, c));
        s.soap("FlowAnomalyAddUp", c -> docInfo(anomalyAddUp(s, c)));
        s.soap("FlowAnomalyAddUpV22000", c -> anomalyAddUp(s, c));
    }

    static Object dataSet(String name, List<Object> rows) {
        return row("schema", "", "diffgram", row(name, rows));
    }

    /** SelFlow (FlowID, Name) rows of the flows of modCode and Departments (DepID, DepName) rows of the user's department. */
    static List<Object> flowsAndDepartments(OaServer s, int empId, String modCode) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> f : s.store.select("Flows", eq("ModCode", modCode))) {
            rows.add(row("@name", "SelFlow", "FlowID", intOf(f.get("FlowId")), "Name", str(f.get("FlowName"))));
        }
        for (Object d : AddUpCalls.departments(s, empId)) {
            Map<?, ?> dep = (Map<?, ?>) d;
            rows.add(row("@name", "Departments", "DepID", dep.get("DepId"), "DepName", dep.get("Name")));
        }
        return rows;
    }

    /** VacationHaveUse rows: days of the type and mydays, the days of the user's leave documents of that type. */
    @SuppressWarnings("unchecked")
    static List<Object> vacationInfo(OaServer s, int empId) {
        List<Object> rows = flowsAndDepartments(s, empId, "hrkqout");
        List<Object> haveUse = (List<Object>) ((Map<String, Object>) AddUpCalls.vacationInfo(s, empId)).get("VacationHaveUse");
        for (Object o : haveUse) {
            Map<String, Object> v = (Map<String, Object>) o;
            rows.add(row("@name", "VacationHaveUse", "VacationID", v.get("VacationID"), "name", v.get("Name"), "days", v.get("Days"),
                    "mydays", v.get("MyDays")));
        }
        return rows;
    }

    static List<Object> evectionInfo(OaServer s, int empId) {
        List<Object> rows = flowsAndDepartments(s, empId, "hrkqeve");
        for (Map<String, Object> e : s.store.table("EvectionScopes")) {
            rows.add(row("@name", "EvectionScope", "ID", intOf(e.get("ID")), "Name", str(e.get("Name"))));
        }
        return rows;
    }

    /** AnomalyList rows: the user's attendance anomalies not yet reported. */
    static List<Object> anomalyInfo(OaServer s, int empId) {
        List<Object> rows = flowsAndDepartments(s, empId, "hrkqlate");
        for (Map<String, Object> a : s.store.select("AttendanceAnomalies", eq("EmpID", empId).and(a -> !boolOf(a.get("Submitted"))))) {
            rows.add(row("@name", "AnomalyList", "DetailID", intOf(a.get("DetailID")), "WDate", str(a.get("WDate")),
                    "BeginStatus1", str(a.get("BeginStatus1")), "EndStatus1", str(a.get("EndStatus1")),
                    "BeginStatus2", str(a.get("BeginStatus2")), "EndStatus2", str(a.get("EndStatus2"))));
        }
        return rows;
    }

    /** FlowDocInfo from a FlowProcessResult: the new document, or DocID 0 and the reason as Description. */
    @SuppressWarnings("unchecked")
    static Object docInfo(Object processResult) {
        Map<String, Object> result = (Map<String, Object>) processResult;
        Map<String, Object> pre = (Map<String, Object>) result.get("PreAssignInfo");
        boolean ok = intOf(result.get("Result")) > 0;
        return row("DocID", ok ? pre.get("DocId") : 0, "DocValue", ok ? pre.get("DocId") : 0, "DocStepID", ok ? pre.get("DocStepId") : 0,
                "Flag", ok ? 1 : 0, "Status", ok ? 1 : 0, "Description", str(result.get("Message")), "SelEmpDocStepID", "",
                "AssgnPreSingleSel", false, "Message", str(result.get("Message")), "PreAssignItems", new ArrayList<>());
    }

    static Map<String, Object> form(OaServer.SoapCall c) {
        return new LinkedHashMap<>(c.params);
    }

    static Object vacationAddUp(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> type = s.store.first("VacationTypes", eq("VacationID", intOf(c.param("VacationID"))));
        if (type == null) {
            return AddUpCalls.processResult(0, "请选择请假类别！", 0, 0);
        }
        return AddUpCalls.startFlow(s, c.empId(), intOf(c.param("FlowID")), "hrkqout", intOf(c.param("DepID")),
                "请假申请：" + type.get("Name") + " " + c.param("Days") + "天", form(c));
    }

    static Object evectionAddUp(OaServer s, OaServer.SoapCall c) {
        return AddUpCalls.startFlow(s, c.empId(), intOf(c.param("FlowID")), "hrkqeve", intOf(c.param("DepID")),
                "出差申请：" + c.param("Destionation"), form(c));
    }

    static Object loanAddUp(OaServer s, OaServer.SoapCall c) {
        return AddUpCalls.startFlow(s, c.empId(), intOf(c.param("FlowID")), "feeloan", intOf(c.param("DepID")),
                "借款申请：" + c.param("Title"), form(c));
    }

    /** DetailList holds one AwardRecord (id, note, ...) per anomaly reported; those anomalies count as reported once the document starts. */
    @SuppressWarnings("unchecked")
    static Object anomalyAddUp(OaServer s, OaServer.SoapCall c) {
        List<Object> details = new ArrayList<>();
        Element list = OaServer.child(c.element, "DetailList");
        for (Node n = list == null ? null : list.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                details.add(CarFlowCalls.fields((Element) n));
            }
        }
        if (details.isEmpty()) {
            return AddUpCalls.processResult(0, "请选择考勤异常记录！", 0, 0);
        }
        Map<String, Object> form = form(c);
        form.put("DetailList", details);
        Map<String, Object> result = (Map<String, Object>) AddUpCalls.startFlow(s, c.empId(), intOf(c.param("FlowID")), "hrkqlate",
                intOf(c.param("DepID")), "考勤异常申请：" + details.size() + "条", form);
        if (intOf(result.get("Result")) > 0) {
            for (Object d : details) {
                for (Map<String, Object> a : s.store.select("AttendanceAnomalies", eq("DetailID", intOf(((Map<String, Object>) d).get("id"))))) {
                    a.put("Submitted", true);
                }
            }
        }
        return result;
    }
}
