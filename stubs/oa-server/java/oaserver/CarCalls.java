// The vehicle-use register calls (MiveLio) of the stand-in OA server, written for this project.
package oaserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static oaserver.Store.boolOf;
import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Tables: Cars (CarId, CarSign, CarType, MaxCarryMan, CarColor; from data.json), CarUses (written here: UseId,
 * CarId, UseEmpId, StartTime, ReturnEmpId, EndTime; a row without EndTime is a car in use), CarLocations (written here: EmpId,
 * Longitude, Latitude, Time, Flag, DocId, as the drivers' devices send them).
 */
final class CarCalls {
    private CarCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetCarInfo", c -> carInfo(s, intOf(c.param("carId"))));
        s.soap("CarUseOrReturn", c -> useOrReturn(s, c.empId(), intOf(c.param("carId")), boolOf(c.param("isUse"))));
        s.soap("GetMiveLio", c -> page(s, uses(s, u -> intOf(u.get("UseEmpId")) == c.empId() || intOf(u.get("ReturnEmpId")) == c.empId(),
                c.param("searchText")), intOf(c.param("pageIndex")), intOf(c.param("pageSize"))));
        s.soap("GetMiveLioActionRight", c -> boolOf(AddUpCalls.user(s, c.empId()).get("IsCarManager"))
                || "管理员".equals(AddUpCalls.user(s, c.empId()).get("Position")));
        s.soap("GetCarUseHistory", c -> page(s, uses(s, eq("CarId", intOf(c.param("carId"))), c.param("searchText")),
                intOf(c.param("pageIndex")), intOf(c.param("pageSize"))));
        s.soap("GetCarInfoAndStatusList", c -> carStatusList(s, c.param("searchText"), intOf(c.param("pageIndex")), intOf(c.param("pageSize"))));
        s.soap("SaveCarLocations", c -> saveLocations(s, c));
        s.soap("GetCarDrivingTrajectory", c -> trajectory(s, intOf(c.param("docId"))));
        s.rest("v1/CarManage/Drivers", r -> drivers(s));
        s.rest("v1/CarManage/DriverLocation", r -> driverLocation(s, intOf(r.query("driverId"))));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Map<String, Object> openUse(OaServer s, int carId) {
        return s.store.first("CarUses", eq("CarId", carId).and(u -> str(u.get("EndTime")).isEmpty()));
    }

    /** GetCarInfo: CarSign, CarType, MaxCarryMan, CarColor (all empty for an unknown car). */
    static Object carInfo(OaServer s, int carId) {
        Map<String, Object> car = s.store.first("Cars", eq("CarId", carId));
        if (car == null) {
            return row("CarSign", "", "CarType", "", "MaxCarryMan", 0, "CarColor", "");
        }
        return row("CarSign", car.get("CarSign"), "CarType", car.get("CarType"), "MaxCarryMan", intOf(car.get("MaxCarryMan")),
                "CarColor", car.get("CarColor"));
    }

    /** CustomOperationResult: taking a car that is in use, or returning one that is not, is refused (Status 0). */
    static Object useOrReturn(OaServer s, int empId, int carId, boolean isUse) {
        Map<String, Object> car = s.store.first("Cars", eq("CarId", carId));
        if (car == null) {
            return row("Status", 0, "Message", "车辆不存在！", "OtherMessage", "");
        }
        Map<String, Object> open = openUse(s, carId);
        if (isUse) {
            if (open != null) {
                return row("Status", 0, "Message", "车辆[" + car.get("CarSign") + "]正在使用中！", "OtherMessage", "");
            }
            s.store.insert("CarUses", row("UseId", s.store.nextId("CarUses", "UseId"), "CarId", carId, "UseEmpId", empId,
                    "StartTime", now(), "ReturnEmpId", 0, "EndTime", ""));
            return row("Status", 1, "Message", "用车登记成功！", "OtherMessage", "");
        }
        if (open == null) {
            return row("Status", 0, "Message", "车辆[" + car.get("CarSign") + "]没有使用记录！", "OtherMessage", "");
        }
        open.put("ReturnEmpId", empId);
        open.put("EndTime", now());
        return row("Status", 1, "Message", "还车成功！", "OtherMessage", "");
    }

    /** The use records that match, newest first, as car.use.MiveLio reads them. */
    static List<Object> uses(OaServer s, java.util.function.Predicate<Map<String, Object>> where, String searchText) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> u : s.store.select("CarUses", where)) {
            Map<String, Object> car = s.store.first("Cars", eq("CarId", u.get("CarId")));
            String carSign = car == null ? "" : str(car.get("CarSign"));
            if (!searchText.isEmpty() && !carSign.contains(searchText)) {
                continue;
            }
            result.add(0, row("@name", "MiveLio", "UseEmpId", intOf(u.get("UseEmpId")),
                    "UseEmpName", str(AddUpCalls.user(s, intOf(u.get("UseEmpId"))).get("Name")),
                    "ReturnEmpId", intOf(u.get("ReturnEmpId")),
                    "ReturnEmpName", str(AddUpCalls.user(s, intOf(u.get("ReturnEmpId"))).get("Name")),
                    "CarId", intOf(u.get("CarId")), "CarSign", carSign, "StartTime", u.get("StartTime"),
                    "EndTime", u.get("EndTime"), "Status", !str(u.get("EndTime")).isEmpty()));
        }
        return result;
    }

    /** The paged list of DesignListBaseActivity: totalItem and the page's rows in datalist (pages from 1). */
    static Object page(OaServer s, List<Object> rows, int pageIndex, int pageSize) {
        int size = pageSize <= 0 ? 10 : pageSize;
        int from = Math.max(0, (pageIndex - 1) * size);
        return row("totalItem", rows.size(), "datalist", new ArrayList<>(rows.subList(Math.min(from, rows.size()),
                Math.min(from + size, rows.size()))));
    }

    /** ULocations of LocationService: each ULocation (Longitude, Latitude, Time, Flag, DocId) is kept for the sending driver. */
    static Object saveLocations(OaServer s, OaServer.SoapCall c) {
        org.w3c.dom.Element locations = OaServer.child(c.element, "locations");
        int saved = 0;
        if (locations != null) {
            for (org.w3c.dom.Node n = locations.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof org.w3c.dom.Element) {
                    org.w3c.dom.Element l = (org.w3c.dom.Element) n;
                    s.store.insert("CarLocations", row("EmpId", c.empId(), "Longitude", text(l, "Longitude"), "Latitude", text(l, "Latitude"),
                            "Time", text(l, "Time"), "Flag", intOf(text(l, "Flag")), "DocId", intOf(text(l, "DocId"))));
                    saved++;
                }
            }
        }
        return row("Status", saved, "Message", "", "OtherMessage", "");
    }

    static String text(org.w3c.dom.Element parent, String name) {
        org.w3c.dom.Element e = OaServer.child(parent, name);
        return e == null ? "" : e.getTextContent().trim();
    }

    static Map<String, Object> location(OaServer s, Map<String, Object> l) {
        Map<String, Object> user = AddUpCalls.user(s, intOf(l.get("EmpId")));
        return row("@name", "DriverLocation", "EmpId", intOf(l.get("EmpId")), "Name", str(user.get("Name")), "Phone", str(user.get("Mobile")),
                "LastLocationTime", str(l.get("Time")).replace(' ', 'T'), "Latitude", Double.parseDouble(str(l.get("Latitude"))),
                "Longitude", Double.parseDouble(str(l.get("Longitude"))));
    }

    /** The track of a car-use document: its locations in the order sent. */
    static Object trajectory(OaServer s, int docId) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> l : s.store.select("CarLocations", eq("DocId", docId))) {
            result.add(location(s, l));
        }
        return result;
    }

    /** carmanage Driver: the users marked IsDriver. */
    static Object drivers(OaServer s) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> d : s.store.select("Users", u -> boolOf(u.get("IsDriver")))) {
            result.add(row("EmpId", intOf(d.get("EmpId")), "Name", d.get("Name")));
        }
        return result;
    }

    /** DriverLocation: the driver's last location sent, with no coordinates when none was sent. */
    static Object driverLocation(OaServer s, int driverId) {
        List<Map<String, Object>> all = s.store.select("CarLocations", eq("EmpId", driverId));
        if (all.isEmpty()) {
            Map<String, Object> user = AddUpCalls.user(s, driverId);
            return row("EmpId", driverId, "Name", str(user.get("Name")), "Phone", str(user.get("Mobile")));
        }
        Map<String, Object> last = location(s, all.get(all.size() - 1));
        last.remove("@name");
        return last;
    }

    static Object carStatusList(OaServer s, String searchText, int pageIndex, int pageSize) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> car : s.store.table("Cars")) {
            if (!searchText.isEmpty() && !str(car.get("CarSign")).contains(searchText)) {
                continue;
            }
            rows.add(row("@name", "CarInfo", "CarId", intOf(car.get("CarId")), "Using", openUse(s, intOf(car.get("CarId"))) != null,
                    "CarSign", car.get("CarSign"), "CarType", car.get("CarType"), "MaxCarryMan", intOf(car.get("MaxCarryMan"))));
        }
        return page(s, rows, pageIndex, pageSize);
    }
}
