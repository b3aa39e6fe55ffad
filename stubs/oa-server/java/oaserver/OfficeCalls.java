// The settings-area calls of the stand-in OA server (flow and document proxies, the QR stock-taking scan, attachment
// lists and edit locks, licence information), written for this project.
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
 * Tables written: SylaBexInfos {EmpId, AgentID, AgentName, FDate, TDate "yyyy-MM-dd", RemindEmpName, RemindEmpID,
 * bMobile} (one a user: who handles all of the user's flows in the period); SylaBexFlows {id, EmpId, ModCode,
 * KindID, FlowID, AgentID, RemindEmpName, RemindEmpID, bMobile} (who handles one module, kind or flow);
 * NewDocProxies {ProID, EmpId, AgentID, AgentName, Startime, EndTime}, NewDocProxyFlows {ProFlowID, ProID, flowid}
 * (the document flows handed to the proxy in the period). Read: Users, Flows {FlowId, FlowName, ModCode, ModName,
 * KindId, KindName}, FlowKinds {KindId, Name}. AssetInventory {Code, EmpId, CDate}: one row a scan of an asset's barcode
 * during stock-taking. IoFileAtts {FileId, Mode, ModeID, FileName, FileSize, PostEmpName, CDate, UDate, ...} (written by
 * the upload calls) and its lock columns LEmpId, LEmpName, LDate (who edits the file now).
 */
final class OfficeCalls {
    private OfficeCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetSylaBexInfo", c -> sylaBexInfo(s, c.empId()));
        s.soap("GetSylaBexFlowData", c -> sylaBexFlows(s, c.empId()));
        s.soap("SylaBexSaveInfoData", c -> saveInfo(s, c));
        s.soap("SylaBexDeleteFlowData", c -> s.store.delete("SylaBexFlows",
                eq("id", intOf(c.param("ID"))).and(eq("EmpId", c.empId()))) > 0);
        s.soap("GetSylaBexModCode", c -> modCodes(s));
        s.soap("GetSylaBexKindCode", c -> kindCodes(s));
        s.soap("GetSylaBexFlowName", c -> flowNames(s, c.param("ModCode")));
        s.soap("SylaBexSaveFlowData", c -> saveFlow(s, c));
        s.soap("GetNewDocProxyInfo", c -> newDocProxy(s, c.empId()));
        s.soap("GetNewDocSelectFlow", c -> newDocFlows(s));
        s.soap("UpdateNewDocProxyInfo", c -> updateNewDocProxy(s, c));
        s.soap("SaveProxyFlow", c -> saveProxyFlows(s, c));
        s.soap("BdetyyHis", c -> inventory(s, c));
        s.soap("GetIoFileAtt", c -> MsgCalls.attachments(s, c.param("sMode"), intOf(c.param("iModeID"))));
        s.soap("GetDocFileInfoList", c -> OaServer.array(MsgCalls.attachments(s, c.param("mode"), intOf(c.param("modeID")))));
        s.soap("GetFileAttList", c -> {
            List<Object> list = MsgCalls.attachments(s, c.param("sMode"), intOf(c.param("iModeID")));
            return row("datalist", row("totalItem", list.size(), "data", list));
        });
        s.soap("LockEditFile", c -> lock(s, c));
        s.soap("GetLicenseInfo", c -> licenseInfo(s));
        s.soap("GetBjykhtxtLoginLink", c -> str(s.store.server.get("BjykhtxtUrl")));
    }

    static Map<String, Object> user(OaServer s, Object empId) {
        return s.store.first("Users", eq("EmpId", intOf(empId)));
    }

    static Date day(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            return format.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** A period the client may store: both days set and the first not after the second. */
    static boolean validPeriod(String from, String to) {
        Date f = day(from);
        Date t = day(to);
        return f != null && t != null && !f.after(t);
    }

    static Map<String, Object> flow(OaServer s, int flowId) {
        return s.store.first("Flows", eq("FlowId", flowId));
    }

    /** SylaBexFragment: FlowItem {id, ModName, KindName, FlowName, AgentName, RemindName, bMobile, FlowID, KindID}. */
    static Map<String, Object> flowItem(OaServer s, Map<String, Object> r) {
        Map<String, Object> f = flow(s, intOf(r.get("FlowID")));
        String modName = "";
        String kindName = "";
        String flowName = "";
        if (f != null) {
            modName = str(f.get("ModName"));
            kindName = str(f.get("KindName"));
            flowName = str(f.get("FlowName"));
        } else if (intOf(r.get("KindID")) != 0) {
            Map<String, Object> k = s.store.first("FlowKinds", eq("KindId", intOf(r.get("KindID"))));
            kindName = k == null ? "" : str(k.get("Name"));
        } else {
            Map<String, Object> m = s.store.first("Flows", eq("ModCode", r.get("ModCode")));
            modName = m == null ? str(r.get("ModCode")) : str(m.get("ModName"));
        }
        Map<String, Object> agent = user(s, r.get("AgentID"));
        return row("@name", "FlowItem", "id", r.get("id"), "ModName", modName, "KindName", kindName, "FlowName", flowName,
                "AgentName", agent == null ? "" : str(agent.get("Name")), "RemindName", str(r.get("RemindEmpName")),
                "bMobile", boolOf(r.get("bMobile")), "FlowID", intOf(r.get("FlowID")), "KindID", intOf(r.get("KindID")));
    }

    static List<Object> sylaBexFlows(OaServer s, int empId) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : s.store.select("SylaBexFlows", eq("EmpId", empId))) {
            list.add(flowItem(s, r));
        }
        return list;
    }

    /** GetSylaBexInfo: the user's overall proxy with the per-flow ones as bindFlow; "" when none is set. */
    static Object sylaBexInfo(OaServer s, int empId) {
        Map<String, Object> info = s.store.first("SylaBexInfos", eq("EmpId", empId));
        if (info == null) {
            return "";
        }
        return row("AgentID", info.get("AgentID"), "AgentName", info.get("AgentName"),
                "RemindEmpName", info.get("RemindEmpName"), "RemindEmpID", info.get("RemindEmpID"),
                "FDate", info.get("FDate"), "TDate", info.get("TDate"), "bMobile", boolOf(info.get("bMobile")),
                "bindFlow", sylaBexFlows(s, empId));
    }

    /** SylaBexSaveInfoData(AgentID, FDate, TDate, RemindEmpName, RemindEmpID, bMobile): true when stored. */
    static Object saveInfo(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> agent = user(s, c.param("AgentID"));
        if (agent == null || intOf(agent.get("EmpId")) == c.empId() || !validPeriod(c.param("FDate"), c.param("TDate"))) {
            return false;
        }
        s.store.delete("SylaBexInfos", eq("EmpId", c.empId()));
        s.store.insert("SylaBexInfos", row("EmpId", c.empId(), "AgentID", agent.get("EmpId"), "AgentName", agent.get("Name"),
                "FDate", c.param("FDate").trim(), "TDate", c.param("TDate").trim(), "RemindEmpName", c.param("RemindEmpName"),
                "RemindEmpID", c.param("RemindEmpID"), "bMobile", boolOf(c.param("bMobile"))));
        return true;
    }

    /** GetSylaBexModCode: ModInfo {id, ModCode, ModName}, one a module of the flows. */
    static List<Object> modCodes(OaServer s) {
        Map<String, String> mods = new LinkedHashMap<>();
        for (Map<String, Object> f : s.store.table("Flows")) {
            mods.putIfAbsent(str(f.get("ModCode")), str(f.get("ModName")));
        }
        List<Object> list = new ArrayList<>();
        int id = 0;
        for (Map.Entry<String, String> m : mods.entrySet()) {
            list.add(row("@name", "ModInfo", "id", ++id, "ModCode", m.getKey(), "ModName", m.getValue()));
        }
        return list;
    }

    /** GetSylaBexKindCode: KindInfo {KindID, KindName}. */
    static List<Object> kindCodes(OaServer s) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> k : s.store.table("FlowKinds")) {
            list.add(row("@name", "KindInfo", "KindID", k.get("KindId"), "KindName", k.get("Name")));
        }
        return list;
    }

    /** GetSylaBexFlowName(ModCode): KindFlowItem {flowId, modName, modID, KindName, KindSortID, flowName}. */
    static List<Object> flowNames(OaServer s, String modCode) {
        List<Object> list = new ArrayList<>();
        List<Object> mods = modCodes(s);
        for (Map<String, Object> f : s.store.select("Flows", eq("ModCode", modCode))) {
            int modId = 0;
            for (Object m : mods) {
                if (str(((Map<?, ?>) m).get("ModCode")).equals(modCode)) {
                    modId = intOf(((Map<?, ?>) m).get("id"));
                }
            }
            list.add(row("@name", "KindFlowItem", "flowId", f.get("FlowId"), "modName", f.get("ModName"), "modID", modId,
                    "KindName", f.get("KindName"), "KindSortID", f.get("KindId"), "flowName", f.get("FlowName")));
        }
        return list;
    }

    /**
     * SylaBexSaveFlowData(IID, ModCode, KindID, FlowID, AgentID, RemindEmpName, RemindEmpID, bMobile): one module,
     * kind or flow of the caller to an agent; false when the agent is missing or that scope already has one.
     */
    static Object saveFlow(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> agent = user(s, c.param("AgentID"));
        String modCode = c.param("ModCode").trim();
        int kindId = intOf(c.param("KindID"));
        int flowId = intOf(c.param("FlowID"));
        if (agent == null || intOf(agent.get("EmpId")) == c.empId() || (modCode.isEmpty() && kindId == 0 && flowId == 0)) {
            return false;
        }
        if (s.store.count("SylaBexFlows", eq("EmpId", c.empId()).and(eq("ModCode", modCode))
                .and(eq("KindID", kindId)).and(eq("FlowID", flowId))) > 0) {
            return false;
        }
        s.store.insert("SylaBexFlows", row("id", s.store.nextId("SylaBexFlows", "id"), "EmpId", c.empId(), "ModCode", modCode,
                "KindID", kindId, "FlowID", flowId, "AgentID", agent.get("EmpId"), "RemindEmpName", c.param("RemindEmpName"),
                "RemindEmpID", c.param("RemindEmpID"), "bMobile", boolOf(c.param("bMobile"))));
        return true;
    }

    /** GetNewDocProxyInfo: {AgentID, ProID, AgentName, Startime, EndTime, ProFlow [ProFlowID, flowid, FlowName]}; "" when none. */
    static Object newDocProxy(OaServer s, int empId) {
        Map<String, Object> p = s.store.first("NewDocProxies", eq("EmpId", empId));
        if (p == null) {
            return "";
        }
        List<Object> flows = new ArrayList<>();
        for (Map<String, Object> f : s.store.select("NewDocProxyFlows", eq("ProID", p.get("ProID")))) {
            Map<String, Object> def = flow(s, intOf(f.get("flowid")));
            flows.add(row("@name", "ProFlowInfo", "ProFlowID", f.get("ProFlowID"), "flowid", f.get("flowid"),
                    "FlowName", def == null ? "" : def.get("FlowName")));
        }
        return row("AgentID", p.get("AgentID"), "ProID", p.get("ProID"), "AgentName", p.get("AgentName"),
                "Startime", p.get("Startime"), "EndTime", p.get("EndTime"), "ProFlow", flows);
    }

    /** GetNewDocSelectFlow(EmpName): FlowRightInfo {FlowID, FlowName, hasRightSec}, the flows a proxy may take. */
    static List<Object> newDocFlows(OaServer s) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> f : s.store.table("Flows")) {
            list.add(row("@name", "FlowRightInfo", "FlowID", f.get("FlowId"), "FlowName", f.get("FlowName"), "hasRightSec", true));
        }
        return list;
    }

    /**
     * UpdateNewDocProxyInfo(StartTime, EndTime, ProxyEmpID, ProxyName, ProID): the proxy's id (new when ProID is 0);
     * 0 when the period overlaps another proxy of the caller or is not a period, -1 when ProID is not the caller's.
     */
    static Object updateNewDocProxy(OaServer s, OaServer.SoapCall c) {
        int proId = intOf(c.param("ProID"));
        Map<String, Object> agent = user(s, c.param("ProxyEmpID"));
        String from = c.param("StartTime").trim();
        String to = c.param("EndTime").trim();
        Map<String, Object> p = proId == 0 ? null : s.store.first("NewDocProxies", eq("ProID", proId).and(eq("EmpId", c.empId())));
        if (proId != 0 && p == null) {
            return -1;
        }
        if (agent == null || intOf(agent.get("EmpId")) == c.empId() || !validPeriod(from, to)) {
            return 0;
        }
        for (Map<String, Object> other : s.store.select("NewDocProxies", eq("EmpId", c.empId()))) {
            if (intOf(other.get("ProID")) != proId && !day(str(other.get("EndTime"))).before(day(from))
                    && !day(to).before(day(str(other.get("Startime"))))) {
                return 0;
            }
        }
        if (p == null) {
            p = s.store.insert("NewDocProxies", row("ProID", s.store.nextId("NewDocProxies", "ProID"), "EmpId", c.empId()));
        }
        p.put("AgentID", agent.get("EmpId"));
        p.put("AgentName", agent.get("Name"));
        p.put("Startime", from);
        p.put("EndTime", to);
        return p.get("ProID");
    }

    /** SaveProxyFlow(proID, agentID, FlowIDs, ProxyName, StartTime, EndTime): the proxy's flows become FlowIDs; "1". */
    static Object saveProxyFlows(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> p = s.store.first("NewDocProxies", eq("ProID", intOf(c.param("proID"))).and(eq("EmpId", c.empId())));
        if (p == null) {
            return "委托不存在";
        }
        s.store.delete("NewDocProxyFlows", eq("ProID", p.get("ProID")));
        for (String id : c.param("FlowIDs").split(",")) {
            if (flow(s, intOf(id)) != null) {
                s.store.insert("NewDocProxyFlows", row("ProFlowID", s.store.nextId("NewDocProxyFlows", "ProFlowID"),
                        "ProID", p.get("ProID"), "flowid", intOf(id)));
            }
        }
        return "1";
    }

    /** ScanResultHandler.submitInventoryCode: BdetyyHis(code), a numeric asset barcode; CustomOperationResult. */
    static Object inventory(OaServer s, OaServer.SoapCall c) {
        String code = c.param("code").trim();
        if (!code.matches("[0-9]+")) {
            return SecurityCalls.result(0, "无效的资产编号");
        }
        s.store.insert("AssetInventory", row("Code", code, "EmpId", c.empId(), "CDate", MsgCalls.now()));
        int times = s.store.count("AssetInventory", eq("Code", code));
        return SecurityCalls.result(1, "资产" + code + "盘点成功（第" + times + "次）");
    }

    /**
     * LockEditFile(FileID, LEmpName, LDate, isLock): "1" when the caller now holds the lock (or gave it back),
     * "0:" and the file's name while another user edits it, "-1" for an unknown file.
     */
    static Object lock(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> att = s.store.first("IoFileAtts", eq("FileId", intOf(c.param("FileID"))));
        if (att == null) {
            return "-1";
        }
        int holder = intOf(att.get("LEmpId"));
        if (holder != 0 && holder != c.empId()) {
            return "0:" + str(att.get("FileName"));
        }
        if (boolOf(c.param("isLock"))) {
            att.put("LEmpId", c.empId());
            att.put("LEmpName", c.param("LEmpName"));
            att.put("LDate", c.param("LDate"));
        } else {
            att.remove("LEmpId");
            att.remove("LEmpName");
            att.remove("LDate");
        }
        return "1";
    }

    /** LicenseInfoActivity: GetLicenseInfo(LoginType), the server's version, the licensee and its terms as the server keeps them. */
    static Object licenseInfo(OaServer s) {
        Map<String, Object> server = s.store.server;
        return row("ServerVersion", intOf(server.get("WebserviceVersion")), "ClientName", str(server.get("SystemName")),
                "LicenseType", intOf(server.get("LicenseType")), "TrialDate", str(server.get("TrialDate")),
                "LoginLimit", intOf(server.get("LoginLimit")));
    }
}
