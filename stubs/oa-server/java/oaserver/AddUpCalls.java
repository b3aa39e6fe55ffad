// The calls of the stand-in OA server that start a new workflow (the add-up forms), written for this project.
package oaserver;

import java.text.ParseException;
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
 * Tables: Flows (FlowId, FlowName, ModCode, KindId, KindName: the flows a user can start, from data.json),
 * VacationTypes (VacationID, Name, Days, Note), VacationProfiles (Item, ItemValue: the form's switches, in the order
 * the leave form reads them: holiday-info rows, contact rows), Cities (Id, Code, Name; a province has a two-digit Code, its
 * cities start with it), EvectionScopes (ID, Name), AttendanceAnomalies (DetailID, EmpID, WDate, BeginStatus1,
 * EndStatus1, BeginStatus2, EndStatus2, Submitted), CarServiceOptions (Kind Type/Place/Item, Name), Cars (from
 * data.json, shared with CarCalls); FlowDocs (written here: DocID, DocStepID, FlowID, FlowName, ModCode, Title,
 * EmpID, EmpName, DepID, CDate, Status 0 = underway, StepName, Form = the submitted form as sent) and IfOutDirs
 * (written here, read by WorkLogCalls' going-out lists).
 */
final class AddUpCalls {
    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private AddUpCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetFlowAddUpListV30000", c -> addUpList(s));
        s.soap("GetFlowAddUpList", c -> addUpList(s));
        s.soap("SelFlow", c -> selFlowSoap(s, c.param("ModCode")));
        s.soap("SelUdfFlow", c -> selFlowSoap(s, c.param("mode")));
        s.soap("GetFlowAddUpCustomFields", c -> OaServer.array((List<?>) customFields(s, c.param("mode"))));
        s.soap("GetFlowFileTemplateByFlowId", c -> fileTemplates(s, intOf(c.param("flowId"))));
        s.soap("GetTaskCustomRemarkList", c -> remarks(s));
        s.soap("GetTaskHistory", c -> taskHistory(s, c.param("TaskId")));
        s.rest("v1/Setting/GetSpCode", r -> row("Status", 1, "Message", str(s.store.server.get("SpCode")), "OtherMessage", ""));

        s.rest("v1/Flow/VacationInfo", r -> vacationInfo(s, r.empId()));
        s.rest("v1/Flow/VacationInfoAddUp", r -> vacationAddUp(s, r));
        s.rest("v1/HrkqVacation/GetVocationDays", r -> vocationDays(r.query("start"), r.query("end")));
        s.rest("v1/HrkqVacation/GetProvinces", r -> cities(s, "", ""));
        s.rest("v1/HrkqVacation/GetCityDictionary", r -> cities(s, r.query("codeFilter"), r.query("nameFilter")));
        s.rest("v1/Flow/GetFlowAnomalyInfo", r -> anomalyInfo(s, r.empId()));
        s.rest("v1/Flow/FlowAnomalyAddUpV23500", r -> anomalyAddUp(s, r));
        s.rest("v1/Flow/EvectionAddUpInfo", r -> row("SelFlows", selFlows(s, "hrkqeve"), "Departments", departments(s, r.empId()),
                "EvectionScopes", LoginCalls.pick(s.store.table("EvectionScopes"), "ID", "Name"), "CustomField", new ArrayList<>()));
        s.rest("v1/Flow/EvectionAddUp", r -> addUp(s, r, "hrkqeve", "FlowID", "DepID", "出差申请：" + form(r).get("Destionation")));
        s.rest("v1/Flow/GetNewFlowFeeLoanInfo", r -> row("SelFlows", selFlows(s, "feeloan"), "Departments", departments(s, r.empId()),
                "", new ArrayList<>(), "customField", new ArrayList<>()));
        s.rest("v1/Flow/FlowLoanAddUp", r -> addUp(s, r, "feeloan", "FlowID", "DepID", "借款申请：" + form(r).get("Title")));
        s.rest("v1/Flow/GetCarServiceAddNeed", r -> carServiceAddNeed(s, r.empId()));
        s.rest("v1/Flow/FlowCarServiceAddUp", r -> carServiceAddUp(s, r));
        s.rest("v1/Flow/GetCarApplyInfo", r -> carApplyInfo(s, r.empId()));
        s.rest("v1/Flow/CarApplyUseAddUp", r -> carApplyAddUp(s, r));
        s.rest("v1/Flow/GetIfOutDirAddNeed", r -> row("isAddFlow", !selFlows(s, "ifoutdir").isEmpty(), "list", selFlows(s, "ifoutdir"),
                "ConMeth", str(user(s, r.empId()).get("Mobile"))));
        s.rest("v1/Flow/GetIfOutDirInfo", r -> ifOutDirInfo(s, intOf(r.query("ifOutDirID"))));
        s.rest("v1/Flow/SaveIfOutDirDataAddUp", r -> saveIfOutDir(s, r));
        s.rest("v1/CarManage/GetCarApplyUseFlowData", r -> carUseFlowData(s, intOf(r.query("docId"))));
        s.rest("v1/CarManage/UpdateCarApplyUseFlowData", r -> updateCarUseFlowData(s, r));
    }

    static Map<String, Object> user(OaServer s, int empId) {
        Map<String, Object> user = s.store.first("Users", eq("EmpId", empId));
        return user == null ? new LinkedHashMap<>() : user;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> form(OaServer.RestCall r) {
        Object body = r.json();
        return body instanceof Map ? (Map<String, Object>) body : new LinkedHashMap<>();
    }

    /** SelFlowItem of the REST models (flowId as text) and of the SOAP ones (SelFlowItem.getInstance). */
    static List<Object> selFlows(OaServer s, String modCode) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> f : s.store.select("Flows", eq("ModCode", modCode))) {
            result.add(row("flowId", str(f.get("FlowId")), "flowName", f.get("FlowName"),
                    "modCode", f.get("ModCode"), "kindId", intOf(f.get("KindId")), "kindName", f.get("KindName")));
        }
        return result;
    }

    static Object selFlowSoap(OaServer s, String modCode) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> f : s.store.table("Flows")) {
            if (str(f.get("ModCode")).equalsIgnoreCase(modCode) || modCode.isEmpty()) {
                result.add(row("@name", "SelFlowItem", "flowId", intOf(f.get("FlowId")), "flowName", f.get("FlowName"),
                        "modCode", f.get("ModCode"), "kindId", intOf(f.get("KindId")), "kindName", f.get("KindName")));
            }
        }
        return result;
    }

    /** FlowAddUpListItem.parseList: one row per module (mode, name, applycount, SubItems of SelFlowItem). */
    static Object addUpList(OaServer s) {
        Map<String, Map<String, Object>> modules = new LinkedHashMap<>();
        for (Map<String, Object> f : s.store.table("Flows")) {
            String mode = str(f.get("ModCode"));
            Map<String, Object> module = modules.computeIfAbsent(mode, k -> row("@name", "FlowAddUpListItem", "mode", k,
                    "name", f.get("ModName") == null ? f.get("FlowName") : f.get("ModName"), "applycount", 0, "SubItems", new ArrayList<>()));
            @SuppressWarnings("unchecked")
            List<Object> subItems = (List<Object>) module.get("SubItems");
            subItems.add(row("@name", "SelFlowItem", "flowId", intOf(f.get("FlowId")), "flowName", f.get("FlowName"),
                    "modCode", mode, "kindId", intOf(f.get("KindId")), "kindName", f.get("KindName")));
        }
        for (Map<String, Object> module : modules.values()) {
            module.put("applycount", s.store.count("FlowDocs", eq("ModCode", module.get("mode"))));
        }
        return new ArrayList<Object>(modules.values());
    }

    /** FlowAddUpCustomField rows of a form (mode "wm" + flow id), from FlowAddUpCustomFields (FieldId, Mode, Field, Name, Type, MustFlag, DefaultValue). */
    static Object customFields(OaServer s, String mode) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> f : s.store.select("FlowAddUpCustomFields", eq("Mode", mode))) {
            result.add(row("@name", "FlowAddUpCustomField", "FieldId", intOf(f.get("FieldId")), "Field", str(f.get("Field")),
                    "Name", str(f.get("Name")), "Type", intOf(f.get("Type")), "MustFlag", boolOf(f.get("MustFlag")),
                    "DefaultValue", str(f.get("DefaultValue")), "Value", str(f.get("DefaultValue"))));
        }
        return result;
    }

    /** IoFileAtt rows of the templates of a flow: its files (IoFileAtts of Mode wmFlowSet, the mode the client downloads them under). */
    static Object fileTemplates(OaServer s, int flowId) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> f : s.store.select("IoFileAtts", eq("Mode", "wmFlowSet").and(eq("ModeID", flowId)))) {
            result.add(row("@name", "IoFileAtt", "FileId", intOf(f.get("FileId")), "FileName", str(f.get("FileName")),
                    "FileSize", str(f.get("FileSize")), "PostEmpName", str(f.get("PostEmpName")), "CDate", str(f.get("CDate")),
                    "UDate", str(f.get("UDate")), "LEmpName", "", "OpenType", 0, "DownloadUrl", ""));
        }
        return result;
    }

    /** The BPM quick remarks: the same phrases as the workflow's (FlowApprovedPhrases), children with Name. */
    static Object remarks(OaServer s) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> p : s.store.table("FlowApprovedPhrases")) {
            result.add(row("@name", "TaskCustomRemark", "Name", str(p.get("Name"))));
        }
        return result;
    }

    /** TaskHisListGrid rows of a BPM task, by Index, from BpmTaskHistory (TaskId, Index, TokenName, ActorName, Remark, ReceiveTime, FinishTime, Note). */
    static Object taskHistory(OaServer s, String taskId) {
        List<Map<String, Object>> rows = s.store.select("BpmTaskHistory", eq("TaskId", taskId));
        rows.sort(java.util.Comparator.comparingInt(r -> intOf(r.get("Index"))));
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> h : rows) {
            result.add(row("@name", "TaskHisListGrid", "Index", intOf(h.get("Index")), "TokenName", str(h.get("TokenName")),
                    "ActorName", str(h.get("ActorName")), "REMARK", str(h.get("Remark")), "ReceiveTime", str(h.get("ReceiveTime")),
                    "FinishTime", str(h.get("FinishTime")), "Note", str(h.get("Note"))));
        }
        return result;
    }

    /** Department of the REST models: the user's own department. */
    static List<Object> departments(OaServer s, int empId) {
        List<Object> result = new ArrayList<>();
        Map<String, Object> dep = s.store.first("Departments", eq("DepId", user(s, empId).get("DepId")));
        if (dep != null) {
            Map<String, Object> branch = s.store.first("Branches", eq("BranchId", dep.get("BranchId")));
            result.add(row("DepId", intOf(dep.get("DepId")), "Name", dep.get("Name"), "BranchId", intOf(dep.get("BranchId")),
                    "BranchName", branch == null ? "" : branch.get("Name"), "DepCode", dep.get("DepCode")));
        }
        return result;
    }

    /**
     * A new document of flow flowId for the user, its first step given to its handler (FlowCalls.docSteps);
     * FlowProcessResult with Result 1 (sent on) and the new DocId, Result 2 when that handler is the sender's
     * choice (FlowStepDefs EmpId 0: GetFlowChoose gives the step), or Result 0 with the reason when the flow is not one of modCode.
     */
    @SuppressWarnings("unchecked")
    static Object startFlow(OaServer s, int empId, int flowId, String modCode, int depId, String title, Object formData) {
        Map<String, Object> flow = s.store.first("Flows", eq("FlowId", flowId).and(eq("ModCode", modCode)));
        if (flow == null) {
            return processResult(0, "请选择流程！", 0, 0);
        }
        Map<String, Object> user = user(s, empId);
        int docId = s.store.nextId("FlowDocs", "DocID");
        int docStepId = docId * 100 + 1;
        Map<String, Object> doc = s.store.insert("FlowDocs", row("DocID", docId, "DocStepID", docStepId, "FlowID", flowId,
                "FlowName", flow.get("FlowName"), "ModCode", modCode, "Title", title, "EmpID", empId, "EmpName", user.get("Name"),
                "DepID", depId, "CDate", new SimpleDateFormat(DATE_TIME).format(new Date()), "Status", 0, "StepName", "审批",
                "Form", formData));
        List<Map<String, Object>> defs = FlowCalls.stepDefs(s, flowId);
        if (!defs.isEmpty() && intOf(defs.get(0).get("EmpId")) == 0) {
            doc.put("ChooseStep", row("DocStepID", docStepId, "Order", intOf(defs.get(0).get("Order")),
                    "StepName", str(defs.get(0).get("StepName")), "ActionTypeId", intOf(defs.get(0).get("ActionTypeId"))));
            Map<String, Object> result = processResult(2, "", docId, docStepId);
            ((Map<String, Object>) result.get("PreAssignInfo")).put("NextStepName", str(defs.get(0).get("StepName")));
            return result;
        }
        FlowCalls.docSteps(s, doc);
        return processResult(1, "", docId, docStepId);
    }

    /** FlowProcessResult / PreAssginInfo as their @SerializedName say; no handler is chosen by the user here. */
    static Map<String, Object> processResult(int result, String message, int docId, int docStepId) {
        return row("Result", result, "Message", message, "DocValue", String.valueOf(docId), "IsFastProcessing", false,
                "IsSMSRemind", false, "NextStepActionCode", "",
                "PreAssignInfo", row("DocId", docId, "DocStepId", docStepId, "PreAssignItems", new ArrayList<>(),
                        "SingleSel", false, "NextStepName", ""));
    }

    static Object addUp(OaServer s, OaServer.RestCall r, String modCode, String flowKey, String depKey, String title) {
        Map<String, Object> form = form(r);
        return startFlow(s, r.empId(), intOf(form.get(flowKey)), modCode, intOf(form.get(depKey)), title, form);
    }

    /** VacationInfo: the leave types with days left (Days less the days of the user's leave documents of that type). */
    static Object vacationInfo(OaServer s, int empId) {
        Map<String, Object> user = user(s, empId);
        List<Object> haveUse = new ArrayList<>();
        for (Map<String, Object> v : s.store.table("VacationTypes")) {
            double used = 0;
            for (Map<String, Object> doc : s.store.select("FlowDocs", eq("ModCode", "hrkqout").and(eq("EmpID", empId)))) {
                @SuppressWarnings("unchecked")
                Map<String, Object> f = (Map<String, Object>) doc.get("Form");
                if (intOf(f.get("VacationID")) == intOf(v.get("VacationID"))) {
                    used += Double.parseDouble(str(f.get("Days")).isEmpty() ? "0" : str(f.get("Days")));
                }
            }
            double days = Double.parseDouble(str(v.get("Days")));
            haveUse.add(row("VacationID", intOf(v.get("VacationID")), "Name", v.get("Name"), "Days", str(v.get("Days")),
                    "MyDays", String.valueOf(used), "Disdays", String.valueOf(Math.max(0, days - used)), "LastDays", "0",
                    "LastDisdays", "0", "Note", str(v.get("Note")), "IsDisplay", true));
        }
        List<Object> deps = departments(s, empId);
        @SuppressWarnings("unchecked")
        Map<String, Object> dep = deps.isEmpty() ? new LinkedHashMap<>() : (Map<String, Object>) deps.get(0);
        return row("SelFlows", selFlows(s, "hrkqout"), "Departments", deps, "VacationHaveUse", haveUse, "CustomField", new ArrayList<>(),
                "IoSysProfiles", LoginCalls.pick(s.store.table("VacationProfiles"), "Item", "ItemValue"), "Phone", str(user.get("Mobile")), "BranchName", str(dep.get("BranchName")),
                "DepartmentName", str(dep.get("Name")), "ShowDestination", true, "ShowCity", true, "ShowUrgentEmp", true,
                "OutlandSelected", false, "OutlandText", "", "SpCode", str(s.store.server.get("SpCode")), "ShowVehicle", false,
                "Vehicles", new ArrayList<>());
    }

    static Object vacationAddUp(OaServer s, OaServer.RestCall r) {
        Map<String, Object> form = form(r);
        Map<String, Object> type = s.store.first("VacationTypes", eq("VacationID", form.get("VacationID")));
        if (type == null) {
            return processResult(0, "请选择请假类别！", 0, 0);
        }
        return startFlow(s, r.empId(), intOf(form.get("FlowID")), "hrkqout", intOf(form.get("DepID")),
                "请假申请：" + type.get("Name") + " " + str(form.get("Days")) + "天", form);
    }

    /** Whole days from start to end, both counted: 2024-05-06 to 2024-05-08 is 3. */
    static Object vocationDays(String start, String end) throws ParseException {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long from = day.parse(start.length() >= 10 ? start.substring(0, 10) : start).getTime();
        long to = day.parse(end.length() >= 10 ? end.substring(0, 10) : end).getTime();
        return to < from ? 0.0 : (double) ((to - from) / 86400000L + 1);
    }

    /** MrCityDictionary: the provinces (no codeFilter), or the cities under a province code, or by name. */
    static Object cities(OaServer s, String codeFilter, String nameFilter) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> c : s.store.table("Cities")) {
            String code = str(c.get("Code"));
            boolean match = nameFilter.isEmpty()
                    ? (codeFilter.isEmpty() ? code.length() == 2 : code.startsWith(codeFilter) && code.length() > codeFilter.length())
                    : str(c.get("Name")).contains(nameFilter) && code.length() > 2;
            if (match) {
                result.add(row("Id", intOf(c.get("Id")), "Code", code, "Name", c.get("Name")));
            }
        }
        return result;
    }

    /** HrkqFlowAnomaly: the user's attendance anomalies not yet reported. */
    static Object anomalyInfo(OaServer s, int empId) {
        List<Object> anomalies = new ArrayList<>();
        for (Map<String, Object> a : s.store.select("AttendanceAnomalies", eq("EmpID", empId).and(a -> !boolOf(a.get("Submitted"))))) {
            anomalies.add(row("EmpID", empId, "WDate", a.get("WDate"), "BeginStatus1", a.get("BeginStatus1"),
                    "BeginStatus2", a.get("BeginStatus2"), "EndStatus1", a.get("EndStatus1"), "EndStatus2", a.get("EndStatus2"),
                    "DetailID", intOf(a.get("DetailID")), "id", intOf(a.get("DetailID"))));
        }
        return row("SelFlows", selFlows(s, "hrkqlate"), "Departments", departments(s, empId), "Anomalys", anomalies,
                "CustomField", new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static Object anomalyAddUp(OaServer s, OaServer.RestCall r) {
        Map<String, Object> form = form(r);
        List<Object> details = form.get("DetailList") instanceof List ? (List<Object>) form.get("DetailList") : new ArrayList<>();
        if (details.isEmpty()) {
            return processResult(0, "请选择考勤异常记录！", 0, 0);
        }
        Map<String, Object> result = (Map<String, Object>) startFlow(s, r.empId(), intOf(form.get("FlowID")), "hrkqlate",
                intOf(form.get("DepID")), "考勤异常申请：" + details.size() + "条", form);
        if (intOf(result.get("Result")) > 0) {
            for (Object d : details) {
                for (Map<String, Object> a : s.store.select("AttendanceAnomalies", eq("DetailID", ((Map<String, Object>) d).get("DetailID")))) {
                    a.put("Submitted", true);
                }
            }
        }
        return result;
    }

    static Object carServiceAddNeed(OaServer s, int empId) {
        List<Object> carIds = new ArrayList<>();
        List<Object> carNames = new ArrayList<>();
        for (Map<String, Object> car : s.store.table("Cars")) {
            carIds.add(str(car.get("CarId")));
            carNames.add(str(car.get("CarSign")));
        }
        return row("SelFlowItems", selFlows(s, "carservice"), "carIdList", carIds, "carNameList", carNames,
                "carServiceTypeList", options(s, "Type"), "carServicePlaceList", options(s, "Place"),
                "carServiceItemList", options(s, "Item"), "CustomFields", new ArrayList<>(), "Departments", departments(s, empId));
    }

    static List<Object> options(OaServer s, String kind) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> o : s.store.select("CarServiceOptions", eq("Kind", kind))) {
            result.add(str(o.get("Name")));
        }
        return result;
    }

    /** CarApplyInfo: the drivers are the users marked IsDriver. */
    static Object carApplyInfo(OaServer s, int empId) {
        Map<String, Object> user = user(s, empId);
        List<Object> drivers = new ArrayList<>();
        for (Map<String, Object> d : s.store.select("Users", u -> boolOf(u.get("IsDriver")))) {
            drivers.add(row("EmpId", intOf(d.get("EmpId")), "Name", d.get("Name"), "Phone", str(d.get("Mobile")),
                    "IsSelfDep", str(d.get("DepId")).equals(str(user.get("DepId")))));
        }
        return row("SelFlowItems", selFlows(s, "carapplyuse"), "Departs", departments(s, empId), "CustomFields", new ArrayList<>(),
                "AdviseMotoManId", 0, "IsAcceptOther", 1, "IsSelfDrive", false, "IsCarPool", false,
                "UserPhone", str(user.get("Mobile")), "Drivers", drivers, "IsShowOtherUser", false);
    }

    /** A car-service document starts at the car manager's registration step (CarFlowCalls). */
    static Object carServiceAddUp(OaServer s, OaServer.RestCall r) {
        Object result = addUp(s, r, "carservice", "FlowId", "DepId", "车辆服务申请：" + form(r).get("ServiceType"));
        if (intOf(((Map<?, ?>) result).get("Result")) == 1) {
            CarFlowCalls.serviceStarted(s, intOf(((Map<?, ?>) result).get("DocValue")));
        }
        return result;
    }

    /** A car-apply document starts at the car manager's dispatch step (CarFlowCalls). */
    static Object carApplyAddUp(OaServer s, OaServer.RestCall r) {
        Object result = addUp(s, r, "carapplyuse", "FlowId", "DepId", "用车申请：" + form(r).get("Destination"));
        if (intOf(((Map<?, ?>) result).get("Result")) == 1) {
            CarFlowCalls.started(s, intOf(((Map<?, ?>) result).get("DocValue")));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> carApplyForm(OaServer s, int docId) {
        Map<String, Object> doc = s.store.first("FlowDocs", eq("DocID", docId).and(eq("ModCode", "carapplyuse")));
        return doc == null ? null : (Map<String, Object>) doc.get("Form");
    }

    /** UpdateCarFlowInfoModel of a car-apply document: its form, the cars and the drivers to choose from. */
    static Object carUseFlowData(OaServer s, int docId) {
        Map<String, Object> form = carApplyForm(s, docId);
        if (form == null) {
            form = new LinkedHashMap<>();
        }
        List<Object> cars = new ArrayList<>();
        for (Map<String, Object> car : s.store.table("Cars")) {
            cars.add(row("Id", intOf(car.get("CarId")), "Number", car.get("CarSign"), "IsThirdPartyCar", false, "MotormanId", 0));
        }
        List<Object> drivers = new ArrayList<>();
        for (Map<String, Object> d : s.store.select("Users", u -> boolOf(u.get("IsDriver")))) {
            drivers.add(row("EmpId", intOf(d.get("EmpId")), "Name", d.get("Name"), "Phone", str(d.get("Mobile")),
                    "IsSelfDep", false, "IsThirdPartyMan", false));
        }
        Map<String, Object> car = s.store.first("Cars", eq("CarId", form.get("CarId")));
        return row("UseId", intOf(form.get("UseId")), "Docid", docId, "EmpNum", intOf(form.get("EmpNum")), "IsShowOtherUser", false,
                "BeginTime", form.get("BeginTime"), "EndTime", form.get("EndTime"), "UserPhone", str(form.get("UserPhone")),
                "CarSign", car == null ? "" : car.get("CarSign"), "MotormanName", str(form.get("MotormanName")),
                "MotormanId", intOf(form.get("MotormanId")), "OtherEmpName", str(form.get("OtherEmpNames")),
                "OtherEmpId", str(form.get("OtherEmpIds")), "CarId", intOf(form.get("CarId")), "Cars", cars, "DriverInfos", drivers,
                "ThirdCarNum", str(form.get("ThirdCarNum")), "ThirdMotorman", str(form.get("ThirdMotorman")),
                "ThirdPhone", str(form.get("ThirdPhone")), "IsThird", boolOf(form.get("IsThird")));
    }

    static Object updateCarUseFlowData(OaServer s, OaServer.RestCall r) {
        Map<String, Object> body = form(r);
        Map<String, Object> form = carApplyForm(s, intOf(body.get("Docid")));
        if (form == null) {
            return row("Status", 0, "Message", "用车流程不存在！", "OtherMessage", "");
        }
        for (String k : new String[]{"EmpNum", "BeginTime", "EndTime", "UserPhone", "MotormanId", "MotormanName", "CarId",
                "ThirdCarNum", "ThirdMotorman", "ThirdPhone", "IsThird"}) {
            if (body.containsKey(k)) {
                form.put(k, body.get(k));
            }
        }
        form.put("OtherEmpIds", body.get("OtherEmpId"));
        form.put("OtherEmpNames", body.get("OtherEmpName"));
        return row("Status", 1, "Message", "保存成功！", "OtherMessage", "");
    }

    /** IfOutDirInfo as its @SerializedName say, from an IfOutDirs row. */
    static Object ifOutDirInfo(OaServer s, int ifOutDirId) {
        Map<String, Object> o = s.store.first("IfOutDirs", eq("IfOutDirId", ifOutDirId));
        if (o == null) {
            o = new LinkedHashMap<>();
        }
        String from = str(o.get("FDate"));
        String to = str(o.get("TDate"));
        return row("ifOutDirAddNeed", row("isAddFlow", false, "list", new ArrayList<>(), "ConMeth", str(o.get("ConMeth"))),
                "cFlowId", intOf(o.get("CFlowId")), "docId", intOf(o.get("DocId")), "ifOutDirId", intOf(o.get("IfOutDirId")),
                "empId", intOf(o.get("EmpId")), "empName", str(o.get("EmpName")), "subject", str(o.get("Subject")),
                "place", str(o.get("Place")), "fDate", from.length() >= 10 ? from.substring(0, 10) : from,
                "fTime", from.length() > 11 ? from.substring(11) : "", "tDate", to.length() >= 10 ? to.substring(0, 10) : to,
                "tTime", to.length() > 11 ? to.substring(11) : "", "FinishFlag", boolOf(o.get("FinishFlag")),
                "AllDayFlag", boolOf(o.get("AllDayFlag")), "conMeth", str(o.get("ConMeth")), "content", str(o.get("Content")),
                "iodStatus", intOf(o.get("IodStatus")), "chkSch", boolOf(o.get("ChkSch")), "CName", str(o.get("CName")),
                "Place", str(o.get("Place")), "redmindEmps", str(o.get("RedmindEmps")));
    }

    /**
     * Keeps the going-out record (the subject is where to, place the address, fDate/tDate the whole times); with a
     * flow chosen (cFlowId) it also starts that ifoutdir flow, else it answers Result 1 with no document.
     */
    @SuppressWarnings("unchecked")
    static Object saveIfOutDir(OaServer s, OaServer.RestCall r) {
        Map<String, Object> form = form(r);
        if (str(form.get("subject")).isEmpty()) {
            return processResult(0, "请输入［去向］！", 0, 0);
        }
        int id = intOf(form.get("ifOutDirId"));
        Map<String, Object> o = id > 0 ? s.store.first("IfOutDirs", eq("IfOutDirId", id)) : null;
        if (o == null) {
            o = s.store.insert("IfOutDirs", row("IfOutDirId", s.store.nextId("IfOutDirs", "IfOutDirId")));
        }
        int empId = intOf(form.get("empId")) > 0 ? intOf(form.get("empId")) : r.empId();
        o.put("EmpId", empId);
        o.put("EmpName", str(user(s, empId).get("Name")));
        o.put("Subject", form.get("subject"));
        o.put("Place", form.get("place"));
        o.put("FDate", form.get("fDate"));
        o.put("TDate", form.get("tDate"));
        o.put("FinishFlag", boolOf(form.get("FinishFlag")));
        o.put("AllDayFlag", boolOf(form.get("AllDayFlag")));
        o.put("ConMeth", form.get("conMeth"));
        o.put("Content", form.get("content"));
        o.put("ChkSch", boolOf(form.get("chkSch")));
        o.put("CName", str(user(s, r.empId()).get("Name")));
        o.put("RedmindEmps", str(form.get("redmindEmps")));
        int flowId = intOf(form.get("cFlowId"));
        o.put("CFlowId", flowId);
        if (flowId > 0) {
            Map<String, Object> result = (Map<String, Object>) startFlow(s, r.empId(), flowId, "ifoutdir", 0,
                    "外出登记：" + form.get("subject"), form);
            o.put("DocId", ((Map<String, Object>) result.get("PreAssignInfo")).get("DocId"));
            return result;
        }
        return processResult(1, "", 0, 0);
    }
}
