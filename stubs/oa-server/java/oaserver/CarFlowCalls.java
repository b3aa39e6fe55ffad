// The car-flow steps (dispatch, return, driver rating) and the car-management console of the stand-in OA server,
// written for this project.
package oaserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
 * A car-apply document (FlowDocs, ModCode carapplyuse, started by v1/Flow/CarApplyUseAddUp) goes through three
 * steps, each with the ActionCode that opens its screen from the to-do list:
 * 派车 (SendCar, the car manager: car and driver chosen, SaveSendCarFlow),
 * 回车确认 (CarBack, the driver, or the applicant when self-driving: kilometres and fees, SaveCarBackFlow),
 * 司机评价 (evaluateDriver, the applicant: CarDriverEvaluateAddUp), then it is finished.
 * The form (the document's Form) keeps what each step wrote: CarId, MotormanId/MotormanName, IsSince, the third-party
 * car, FactBeginTime/BeginKm and FactEndTime/EndKm (UpdateKmValue), JourneyConfirm, Accident, DriverScore,
 * DriverEvaluate.
 * A car-service document (ModCode carservice, from FlowcarServiceAddUp or v1/Flow/FlowCarServiceAddUp) has one step,
 * 维修登记 (Record, the car manager: the repair done and its costs, SaveCarServiceFlow).
 */
final class CarFlowCalls {
    static final String MOD = "carapplyuse";
    static final String SEND = "派车";
    static final String BACK = "回车确认";
    static final String RATE = "司机评价";

    private CarFlowCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetSendCarInfo", c -> sendCarInfo(s, c.empId(), intOf(c.param("docId"))));
        s.soap("SaveSendCarFlow", c -> saveSendCar(s, c));
        s.soap("GetCarBackParams", c -> carBackParams(s, c.empId(), intOf(c.param("docId"))));
        s.soap("SaveCarBackFlow", c -> saveCarBack(s, c));
        s.soap("GetProcessDataForEvaluate", c -> row("FlowProcessData", FlowCalls.flowInfo(s, c.empId(), intOf(c.param("docId")))));
        s.soap("CarDriverEvaluateAddUp", c -> saveEvaluation(s, c));
        s.soap("GetCarManageMenu", c -> menu(s, c.empId()));
        s.soap("GetCarOutList", c -> carOutList(s, c.empId()));
        s.soap("GetCarOutHis", c -> carOutHistory(s, c.empId(), c.param("searchText"), intOf(c.param("pageSize")),
                intOf(c.param("lastId")), intOf(c.param("driverId"))));
        s.rest("v1/CarManage/GetCarItineraryData", r -> itinerary(s, r.query("Date")));
        s.rest("v1/CarManage/UpdateKmValue", r -> updateKm(s, r));
        s.soap("GetCarServiceAddNeed", c -> serviceAddNeed(s, c.empId()));
        s.soap("FlowcarServiceAddUp", c -> serviceAddUp(s, c));
        s.soap("GetCarServiceInfo", c -> serviceInfo(s, c.empId(), intOf(c.param("docID"))));
        s.soap("SaveCarServiceFlow", c -> saveService(s, c));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The REST models' dates (yyyy-MM-ddTHH:mm:ss) as the SOAP parsers read them. */
    static String date(Object value) {
        return str(value).replace('T', ' ');
    }

    static boolean isCarManager(OaServer s, int empId) {
        Map<String, Object> user = AddUpCalls.user(s, empId);
        return boolOf(user.get("IsCarManager")) || "管理员".equals(user.get("Position"));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> form(Map<String, Object> doc) {
        Object form = doc.get("Form");
        if (!(form instanceof Map)) {
            form = new LinkedHashMap<String, Object>();
            doc.put("Form", form);
        }
        return (Map<String, Object>) form;
    }

    static List<Map<String, Object>> carDocs(OaServer s) {
        return s.store.select("FlowDocs", eq("ModCode", MOD));
    }

    /** The document's open step of that name, whoever handles it. */
    static Map<String, Object> openStep(OaServer s, Map<String, Object> doc, String stepName) {
        if (intOf(doc.get("Status")) != 0) {
            return null;
        }
        for (Map<String, Object> st : FlowCalls.docSteps(s, doc)) {
            if (!boolOf(st.get("Finished")) && stepName.equals(st.get("StepName"))) {
                return st;
            }
        }
        return null;
    }

    static boolean reached(OaServer s, Map<String, Object> doc, String stepName) {
        return s.store.count("FlowSteps", eq("DocID", doc.get("DocID")).and(eq("StepName", stepName))) > 0;
    }

    /** Called by v1/Flow/CarApplyUseAddUp: the new document's use id and the first step's action. */
    static void started(OaServer s, int docId) {
        Map<String, Object> doc = FlowCalls.doc(s, docId);
        if (doc != null) {
            form(doc).put("UseId", docId);
            doc.put("ActionCode", "SendCar");
        }
    }

    /** CarUseApplyInfo of a car-apply form. */
    static Map<String, Object> applyInfo(OaServer s, Map<String, Object> doc) {
        Map<String, Object> f = form(doc);
        Map<String, Object> user = AddUpCalls.user(s, intOf(doc.get("EmpID")));
        Map<String, Object> dep = s.store.first("Departments", eq("DepId", intOf(f.get("DepId"))));
        return row("UseId", intOf(doc.get("DocID")), "EmpId", intOf(doc.get("EmpID")), "EmpName", str(user.get("Name")),
                "EmpNum", intOf(f.get("EmpNum")), "DepName", dep == null ? str(f.get("DepName")) : str(dep.get("Name")),
                "CarUseDate", str(f.get("CarUseDate")).isEmpty() ? date(f.get("BeginTime")) : str(f.get("CarUseDate")),
                "Departure", str(f.get("Departure")), "Destination", str(f.get("Destination")), "Purpose", str(f.get("Purpose")),
                "UserPhone", str(f.get("UserPhone")), "RecommendedDriver", str(f.get("RecommendedDriver")),
                "IsCarpool", boolOf(f.get("IsCarpool")), "IsAcceptOtherDriver", intOf(f.get("IsAcceptOtherDriver")),
                "IsShowSince", true, "ThirdCarNum", str(f.get("ThirdCarNum")), "ThirdMotorman", str(f.get("ThirdMotorman")),
                "ThirdPhone", str(f.get("ThirdPhone")));
    }

    static Map<String, Object> docOrFail(OaServer s, int docId) {
        Map<String, Object> doc = FlowCalls.doc(s, docId);
        if (doc == null || !MOD.equals(doc.get("ModCode"))) {
            throw new IllegalArgumentException("no car-apply document " + docId);
        }
        return doc;
    }

    /** CarApplyDetail: the flow, the application, the cars and the drivers to choose from. */
    static Object sendCarInfo(OaServer s, int empId, int docId) {
        Map<String, Object> doc = docOrFail(s, docId);
        List<Object> cars = new ArrayList<>();
        for (Map<String, Object> car : s.store.table("Cars")) {
            cars.add(row("@name", "CarInfo", "Id", intOf(car.get("CarId")), "Number", car.get("CarSign"), "MotormanID",
                    intOf(car.get("MotormanId")), "IsThirdPartyCar", false));
        }
        Map<String, Object> applicant = AddUpCalls.user(s, intOf(doc.get("EmpID")));
        List<Object> drivers = new ArrayList<>();
        for (Map<String, Object> d : s.store.select("Users", u -> boolOf(u.get("IsDriver")))) {
            drivers.add(row("@name", "EmployeeInfo", "EmpId", intOf(d.get("EmpId")), "Name", d.get("Name"), "Phone", str(d.get("Mobile")),
                    "IsSelfDep", str(d.get("DepId")).equals(str(applicant.get("DepId"))), "IsThirdPartyMan", false));
        }
        return row("FlowProcessData", FlowCalls.flowInfo(s, empId, docId), "CarUseApplyInfo", applyInfo(s, doc),
                "CanNotAssignDriver", false, "IsShowSelfDrive", true, "Cars", cars, "Drivers", drivers);
    }

    /** The bizData element's children by name: text, or a map for an element with element children. */
    static Map<String, Object> fields(Element parent) {
        Map<String, Object> result = new LinkedHashMap<>();
        if (parent == null) {
            return result;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element e = (Element) n;
                boolean nested = false;
                for (Node m = e.getFirstChild(); m != null; m = m.getNextSibling()) {
                    nested |= m instanceof Element;
                }
                result.put(e.getLocalName(), nested ? fields(e) : e.getTextContent().trim());
            }
        }
        return result;
    }

    /**
     * The caller's open step of that name, or the reason it cannot act (Result 0); a step not agreed ends the
     * document (Result 1 with Status 3).
     */
    static Object checkStep(OaServer s, OaServer.SoapCall c, Map<String, Object> doc, String stepName) {
        Map<String, Object> step = doc == null ? null : FlowCalls.pendingStep(s, doc, c.empId());
        if (step == null || intOf(doc.get("Status")) != 0 || !stepName.equals(step.get("StepName"))) {
            return AddUpCalls.processResult(0, "该流程已处理或您没有待办步骤！", intOf(c.param("DocID")), 0);
        }
        if (boolOf(step.get("Suspended"))) {
            return AddUpCalls.processResult(0, "该流程已挂起，不能处理！", intOf(c.param("DocID")), intOf(step.get("DocStepID")));
        }
        return step;
    }

    static boolean agreed(OaServer.SoapCall c) {
        return c.param("YesNo").isEmpty() || boolOf(c.param("YesNo"));
    }

    /** Finishes the step and gives the next one to empId (or finishes the document when nextName is null). */
    static Object advance(OaServer s, Map<String, Object> doc, Map<String, Object> step, String comment, boolean yes,
                          String nextName, int nextEmpId, String nextActionCode) {
        FlowCalls.finishStep(s, step, comment, String.valueOf(yes));
        int docId = intOf(doc.get("DocID"));
        if (!yes) {
            FlowCalls.closeOpenSteps(s, doc);
            doc.put("Status", 3);
            doc.put("ActionCode", "");
            return AddUpCalls.processResult(1, "", docId, intOf(step.get("DocStepID")));
        }
        if (nextName == null || nextEmpId <= 0) {
            doc.put("Status", 2);
            doc.put("ActionCode", "");
            return AddUpCalls.processResult(1, "", docId, intOf(step.get("DocStepID")));
        }
        int nextStepId = FlowCalls.nextStepId(s, doc);
        doc.put("ActionCode", nextActionCode);
        FlowCalls.addStep(s, doc, nextStepId, intOf(step.get("Order")) + 1, nextName, nextEmpId, 2, "step");
        return AddUpCalls.processResult(1, "", docId, nextStepId);
    }

    /** SaveSendCarFlow: bizData SendCar (UseId, CarId, DriverId, IsSince, Driver, CarName, Phone, Third*). */
    static Object saveSendCar(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> doc = FlowCalls.doc(s, intOf(c.param("DocID")));
        Object step = checkStep(s, c, doc, SEND);
        if (!(step instanceof Map) || ((Map<?, ?>) step).containsKey("Result")) {
            return step;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> st = (Map<String, Object>) step;
        boolean yes = agreed(c);
        Map<String, Object> biz = fields(OaServer.child(c.element, "bizData"));
        Map<String, Object> f = form(doc);
        int driverId = intOf(biz.get("DriverId"));
        boolean self = intOf(biz.get("IsSince")) == 1;
        boolean third = !str(biz.get("ThirdCarNum")).isEmpty();
        if (yes && !self && !third && (intOf(biz.get("CarId")) <= 0 || driverId <= 0)) {
            return AddUpCalls.processResult(0, "请选择车辆和司机！", intOf(doc.get("DocID")), intOf(st.get("DocStepID")));
        }
        if (yes) {
            Map<String, Object> driver = AddUpCalls.user(s, driverId);
            f.put("CarId", intOf(biz.get("CarId")));
            f.put("MotormanId", self ? intOf(doc.get("EmpID")) : driverId);
            f.put("MotormanName", self ? str(doc.get("EmpName")) : str(driver.get("Name")).isEmpty() ? str(biz.get("Driver")) : driver.get("Name"));
            f.put("DriverPhone", str(biz.get("Phone")).isEmpty() ? str(driver.get("Mobile")) : str(biz.get("Phone")));
            f.put("IsSince", self);
            f.put("IsThird", third);
            f.put("ThirdCarNum", str(biz.get("ThirdCarNum")));
            f.put("ThirdMotorman", str(biz.get("ThirdMotorman")));
            f.put("ThirdPhone", str(biz.get("ThirdPhone")));
            f.put("SendTime", now());
        }
        // A third-party car returns through its applicant, as a self-driven one does.
        int backEmp = self || third || driverId <= 0 ? intOf(doc.get("EmpID")) : driverId;
        return advance(s, doc, st, c.param("Approved"), yes, BACK, backEmp, "CarBack");
    }

    static Map<String, Object> journey(Map<String, Object> f) {
        Object saved = f.get("JourneyConfirm");
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("BeginTime", date(f.get("FactBeginTime")));
        j.put("EndTime", date(f.get("FactEndTime")));
        j.put("BeginKM", f.containsKey("BeginKm") ? f.get("BeginKm") : 0);
        j.put("EndKM", f.containsKey("EndKm") ? f.get("EndKm") : 0);
        j.put("Internal", "");
        j.put("ExternalInfo", "");
        for (String k : new String[]{"Accommodation", "MealFee", "FeeAmount", "Transit", "Commission"}) {
            j.put(k, 0);
        }
        j.put("GasType", "");
        j.put("GasKL", 0);
        for (String k : new String[]{"RoadFee", "WashFee", "ParkingFee", "TireFee", "OtherFee", "GasPrice"}) {
            j.put(k, 0);
        }
        j.put("JourneyNote", "");
        if (saved instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) saved).entrySet()) {
                if (j.containsKey(str(e.getKey()))) {
                    j.put(str(e.getKey()), e.getValue());
                }
            }
        }
        return j;
    }

    /** The accident record; with none recorded its time is the trip's planned start, as the return form shows one. */
    static Map<String, Object> accident(Map<String, Object> f) {
        Object saved = f.get("Accident");
        Map<String, Object> a = row("Time", date(f.get("BeginTime")), "Place", "", "Topic", "", "Unit", "", "Man", "", "Note", "");
        if (saved instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) saved).entrySet()) {
                if (a.containsKey(str(e.getKey()))) {
                    a.put(str(e.getKey()), e.getValue());
                }
            }
        }
        return a;
    }

    /** CarUseApplyDetail: the flow, the application, the journey so far and the accident record. */
    static Object carBackParams(OaServer s, int empId, int docId) {
        Map<String, Object> doc = docOrFail(s, docId);
        Map<String, Object> f = form(doc);
        return row("FlowProcessData", FlowCalls.flowInfo(s, empId, docId), "CarUseApplyInfo", applyInfo(s, doc),
                "JourneyConfirm", journey(f), "Accident", accident(f));
    }

    /** SaveCarBackFlow: bizData CarBack (UseId, JourneyConfirm, Accident); the applicant rates a driver next. */
    static Object saveCarBack(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> doc = FlowCalls.doc(s, intOf(c.param("DocID")));
        Object step = checkStep(s, c, doc, BACK);
        if (!(step instanceof Map) || ((Map<?, ?>) step).containsKey("Result")) {
            return step;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> st = (Map<String, Object>) step;
        boolean yes = agreed(c);
        Map<String, Object> biz = fields(OaServer.child(c.element, "bizData"));
        Map<String, Object> f = form(doc);
        if (yes) {
            Object j = biz.get("JourneyConfirm");
            if (j instanceof Map) {
                f.put("JourneyConfirm", j);
                Map<?, ?> jm = (Map<?, ?>) j;
                if (!str(jm.get("BeginTime")).isEmpty()) {
                    f.put("FactBeginTime", date(jm.get("BeginTime")));
                }
                if (!str(jm.get("EndTime")).isEmpty()) {
                    f.put("FactEndTime", date(jm.get("EndTime")));
                }
                f.put("BeginKm", number(jm.get("BeginKM"), f.get("BeginKm")));
                f.put("EndKm", number(jm.get("EndKM"), f.get("EndKm")));
            }
            if (biz.get("Accident") instanceof Map) {
                f.put("Accident", biz.get("Accident"));
            }
            if (str(f.get("FactEndTime")).isEmpty()) {
                f.put("FactEndTime", now());
            }
        }
        boolean driven = !boolOf(f.get("IsSince")) && !boolOf(f.get("IsThird"));
        return advance(s, doc, st, c.param("Approved"), yes, driven ? RATE : null, intOf(doc.get("EmpID")), "evaluateDriver");
    }

    static double number(Object value, Object fallback) {
        try {
            return Double.parseDouble(str(value));
        } catch (NumberFormatException e) {
            try {
                return Double.parseDouble(str(fallback));
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** CarDriverEvaluateAddUp: bizData DriverEvaluateInfo (driverScore, driverEvaluate); the document is finished. */
    static Object saveEvaluation(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> doc = FlowCalls.doc(s, intOf(c.param("DocID")));
        Object step = checkStep(s, c, doc, RATE);
        if (!(step instanceof Map) || ((Map<?, ?>) step).containsKey("Result")) {
            return step;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> st = (Map<String, Object>) step;
        Map<String, Object> biz = fields(OaServer.child(c.element, "bizData"));
        if (agreed(c)) {
            form(doc).put("DriverScore", intOf(biz.get("driverScore")));
            form(doc).put("DriverEvaluate", str(biz.get("driverEvaluate")));
        }
        return advance(s, doc, st, c.param("Approved"), agreed(c), null, 0, "");
    }

    static int openSteps(OaServer s, int empId, String stepName, boolean asDriver) {
        int count = 0;
        for (Map<String, Object> doc : carDocs(s)) {
            Map<String, Object> step = openStep(s, doc, stepName);
            if (step != null && intOf(step.get("EmpID")) == empId
                    && (!stepName.equals(BACK) || asDriver == (intOf(form(doc).get("MotormanId")) == empId && !boolOf(form(doc).get("IsSince"))))) {
                count++;
            }
        }
        return count;
    }

    /**
     * GetCarManageMenu: {Type, Count} rows. 0 cars to dispatch, 1 my trips as driver, 2 returns to confirm, 3 trip
     * history, 4 apply, 5 car-service approvals, 6 drivers to rate, 7 driver positions, 8 itinerary (managers).
     */
    static Object menu(OaServer s, int empId) {
        boolean manager = isCarManager(s, empId);
        boolean driver = boolOf(AddUpCalls.user(s, empId).get("IsDriver"));
        List<Object> items = new ArrayList<>();
        items.add(menuItem(0, openSteps(s, empId, SEND, false)));
        items.add(menuItem(1, openSteps(s, empId, BACK, true)));
        items.add(menuItem(2, openSteps(s, empId, BACK, false)));
        items.add(menuItem(3, manager || driver ? 1 : 0));
        items.add(menuItem(4, 1));
        int services = 0;
        for (Map<String, Object> doc : s.store.select("FlowDocs", eq("ModCode", "carservice").and(eq("Status", 0)))) {
            if (FlowCalls.pendingStep(s, doc, empId) != null) {
                services++;
            }
        }
        items.add(menuItem(5, services));
        items.add(menuItem(6, openSteps(s, empId, RATE, false)));
        items.add(menuItem(7, manager ? s.store.count("Users", u -> boolOf(u.get("IsDriver"))) : 0));
        if (manager) {
            items.add(menuItem(8, 0));
        }
        return items;
    }

    static Map<String, Object> menuItem(int type, int count) {
        return row("@name", "CarManageMenu", "Type", type, "Count", count);
    }

    /** TripRecord of a dispatched car-apply document. */
    static Map<String, Object> trip(OaServer s, Map<String, Object> doc) {
        Map<String, Object> f = form(doc);
        Map<String, Object> car = s.store.first("Cars", eq("CarId", intOf(f.get("CarId"))));
        Map<String, Object> applicant = AddUpCalls.user(s, intOf(doc.get("EmpID")));
        return row("@name", "TripRecord", "DocId", intOf(doc.get("DocID")), "EmpId", intOf(doc.get("EmpID")),
                "Name", str(applicant.get("Name")), "Departure", str(f.get("Departure")), "Destination", str(f.get("Destination")),
                "BeginTime", date(f.get("BeginTime")), "EndTime", date(f.get("EndTime")),
                "CarSign", car == null ? str(f.get("ThirdCarNum")) : str(car.get("CarSign")),
                "UserPhone", str(f.get("UserPhone")).isEmpty() ? str(applicant.get("Mobile")) : str(f.get("UserPhone")),
                "CreateDate", date(doc.get("CDate")), "FactBeginTime", date(f.get("FactBeginTime")),
                "FactEndTime", date(f.get("FactEndTime")), "BeginKm", number(f.get("BeginKm"), 0), "EndKm", number(f.get("EndKm"), 0),
                "IsNeedInputKm", str(f.get("FactBeginTime")).isEmpty());
    }

    /** GetCarOutList: the trips the caller drives that are dispatched and not yet returned. */
    static Object carOutList(OaServer s, int empId) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> doc : carDocs(s)) {
            Map<String, Object> step = openStep(s, doc, BACK);
            if (step != null && intOf(step.get("EmpID")) == empId) {
                result.add(trip(s, doc));
            }
        }
        return result;
    }

    /**
     * GetCarOutHis: returned trips, newest first, after lastId (a doc id; 0 from the start), pageSize of them; of
     * driverId when given, else all for a car manager and the caller's own drives otherwise; searchText in the
     * destination, car or applicant.
     */
    static Object carOutHistory(OaServer s, int empId, String searchText, int pageSize, int lastId, int driverId) {
        boolean manager = isCarManager(s, empId);
        List<Map<String, Object>> done = new ArrayList<>();
        for (Map<String, Object> doc : carDocs(s)) {
            Map<String, Object> f = form(doc);
            if (!reached(s, doc, BACK) || openStep(s, doc, BACK) != null || str(f.get("FactEndTime")).isEmpty()) {
                continue;
            }
            int motorman = intOf(f.get("MotormanId"));
            if (driverId > 0 ? motorman != driverId : !manager && motorman != empId) {
                continue;
            }
            Map<String, Object> t = trip(s, doc);
            if (!searchText.isEmpty() && !(str(t.get("Destination")) + str(t.get("CarSign")) + str(t.get("Name"))).contains(searchText)) {
                continue;
            }
            done.add(0, t);
        }
        List<Object> page = new ArrayList<>();
        boolean started = lastId <= 0;
        for (Map<String, Object> t : done) {
            if (started && page.size() < (pageSize <= 0 ? 10 : pageSize)) {
                page.add(t);
            }
            started |= intOf(t.get("DocId")) == lastId;
        }
        return row("TotalItems", done.size(), "CarOuts", page);
    }

    /** DispatchOrder rows of the car-apply documents whose use begins on that day (yyyy-MM-dd). */
    static Object itinerary(OaServer s, String day) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> doc : carDocs(s)) {
            Map<String, Object> f = form(doc);
            if (!date(f.get("BeginTime")).startsWith(day)) {
                continue;
            }
            Map<String, Object> car = s.store.first("Cars", eq("CarId", intOf(f.get("CarId"))));
            int state = !str(f.get("FactEndTime")).isEmpty() ? 2 : !str(f.get("FactBeginTime")).isEmpty() ? 1 : 0;
            result.add(row("Id", intOf(doc.get("DocID")), "Destination", str(f.get("Destination")),
                    "BeginTime", date(f.get("BeginTime")), "EndTime", date(f.get("EndTime")), "State", state,
                    "MotormanName", str(f.get("MotormanName")), "CreatorName", str(doc.get("EmpName")),
                    "CarInfo", car == null ? str(f.get("ThirdCarNum")) : car.get("CarSign") + " " + car.get("CarType"),
                    "DocID", intOf(doc.get("DocID")), "FlowState", intOf(doc.get("Status"))));
        }
        return result;
    }

    /** UpdateKmValue (DocId, BeginKm, EndKm): a start reading starts the trip, an end reading ends it. */
    static Object updateKm(OaServer s, OaServer.RestCall r) {
        Map<String, Object> body = AddUpCalls.form(r);
        Map<String, Object> doc = FlowCalls.doc(s, intOf(body.get("DocId")));
        if (doc == null || !MOD.equals(doc.get("ModCode")) || openStep(s, doc, BACK) == null) {
            return row("Status", 0, "Message", "该行程不存在或已结束！", "OtherMessage", "");
        }
        Map<String, Object> f = form(doc);
        double begin = number(body.get("BeginKm"), 0);
        double end = number(body.get("EndKm"), 0);
        if (begin > 0) {
            f.put("BeginKm", begin);
            f.put("FactBeginTime", now());
        }
        if (end > 0) {
            if (end < number(f.get("BeginKm"), 0)) {
                return row("Status", 0, "Message", "码表数不能小于出车时的码表数！", "OtherMessage", "");
            }
            f.put("EndKm", end);
            f.put("FactEndTime", now());
        }
        return row("Status", 1, "Message", "", "OtherMessage", "");
    }

    /** GetCarServiceAddNeed: AddNeed of the SOAP form (SelFlowItems of SelFlowItem, string lists, CustomFields). */
    static Object serviceAddNeed(OaServer s, int empId) {
        @SuppressWarnings("unchecked")
        Map<String, Object> need = (Map<String, Object>) AddUpCalls.carServiceAddNeed(s, empId);
        need.put("SelFlowItems", AddUpCalls.selFlowSoap(s, "carservice"));
        need.remove("Departments");
        return need;
    }

    /** Called by both car-service add-ups: the new document opens at the car manager's registration step. */
    static void serviceStarted(OaServer s, int docId) {
        Map<String, Object> doc = FlowCalls.doc(s, docId);
        if (doc != null) {
            doc.put("ActionCode", "Record");
        }
    }

    /** FlowcarServiceAddUp: the form's fields as the REST add-up keeps them, in the user's department. */
    static Object serviceAddUp(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> form = new LinkedHashMap<>();
        for (String k : new String[]{"CarID", "EmpID", "EmpName", "ApplyTime", "BeginTime", "EndTime", "Place", "ServiceType",
                "ServiceItem", "BudgetCost", "LastServiceKM", "ApplyNote"}) {
            form.put(k, c.param(k));
        }
        form.put("FlowId", intOf(c.param("flowId")));
        if (c.param("ServiceType").isEmpty()) {
            return AddUpCalls.processResult(0, "请选择服务类型！", 0, 0);
        }
        Object result = AddUpCalls.startFlow(s, c.empId(), intOf(c.param("flowId")), "carservice",
                intOf(AddUpCalls.user(s, c.empId()).get("DepId")), "车辆服务申请：" + c.param("ServiceType"), form);
        if (intOf(((Map<?, ?>) result).get("Result")) == 1) {
            serviceStarted(s, intOf(((Map<?, ?>) result).get("DocValue")));
        }
        return result;
    }

    /** FlowApply of a car-service document: the flow, the choices and the form (applied and registered parts). */
    static Object serviceInfo(OaServer s, int empId, int docId) {
        Map<String, Object> doc = FlowCalls.doc(s, docId);
        if (doc == null || !"carservice".equals(doc.get("ModCode"))) {
            throw new IllegalArgumentException("no car-service document " + docId);
        }
        Map<String, Object> f = form(doc);
        Map<String, Object> car = s.store.first("Cars", eq("CarId", intOf(f.get("CarID"))));
        Map<String, Object> proposer = AddUpCalls.user(s, intOf(doc.get("EmpID")));
        return row("FlowProcessData", FlowCalls.flowInfo(s, empId, docId), "addNeed", serviceAddNeed(s, empId),
                "proposerID", intOf(doc.get("EmpID")), "proposerName", str(proposer.get("Name")),
                "applyTime", date(f.get("ApplyTime")).isEmpty() ? str(doc.get("CDate")) : date(f.get("ApplyTime")),
                "serviceID", docId, "flowId", intOf(doc.get("FlowID")), "flowName", str(doc.get("FlowName")),
                "carID", intOf(f.get("CarID")), "carSign", car == null ? "" : str(car.get("CarSign")),
                "serviceType", str(f.get("ServiceType")), "empID", intOf(f.get("EmpID")), "empName", str(f.get("EmpName")),
                "beginTime", date(f.get("BeginTime")), "endTime", date(f.get("EndTime")), "durationDay", days(f),
                "place", str(f.get("Place")), "serviceItem", str(f.get("ServiceItem")),
                "budgetCost", number(f.get("BudgetCost"), 0), "lastServiceKM", number(f.get("LastServiceKM"), 0),
                "applyNote", str(f.get("ApplyNote")), "factServiceItem", str(f.get("FactServiceItem")),
                "materialCost", number(f.get("MaterialCost"), 0), "labourCost", number(f.get("LabourCost"), 0),
                "maintainCost", number(f.get("MaintainCost"), 0), "serviceNote", str(f.get("ServiceNote")));
    }

    /** Whole days from the begin to the end day, both counted (0 when either is missing). */
    static int days(Map<String, Object> f) {
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            long from = day.parse(date(f.get("BeginTime"))).getTime();
            long to = day.parse(date(f.get("EndTime"))).getTime();
            return (int) ((to - from) / 86_400_000L) + 1;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** SaveCarServiceFlow: bizData CarServiceAddUp (FlowApply's fields); the registration finishes the document. */
    static Object saveService(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> doc = FlowCalls.doc(s, intOf(c.param("DocID")));
        Map<String, Object> step = doc == null ? null : FlowCalls.pendingStep(s, doc, c.empId());
        if (step == null || intOf(doc.get("Status")) != 0 || !"carservice".equals(doc.get("ModCode"))) {
            return AddUpCalls.processResult(0, "该流程已处理或您没有待办步骤！", intOf(c.param("DocID")), 0);
        }
        boolean yes = agreed(c);
        if (yes) {
            Map<String, Object> f = form(doc);
            for (Map.Entry<String, Object> e : fields(OaServer.child(c.element, "bizData")).entrySet()) {
                if (!e.getKey().equals("ServiceID") && !e.getKey().equals("ProposerID")) {
                    f.put(e.getKey(), e.getValue());
                }
            }
        }
        return advance(s, doc, step, c.param("Approved"), yes, null, 0, "");
    }
}
