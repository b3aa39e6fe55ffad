// The log-in calls of the stand-in OA server, written for this project.
package oaserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static oaserver.Store.boolOf;
import static oaserver.Store.eq;
import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Tables: Users, Branches, Departments, DesktopItems, FlowKinds, FlowModes, Ads, JcbAds, IoSysProfiles,
 * ClientSets, ThirdApps, SsoTokens (from data.json); Sessions, SsoBindings, Todos (written here or by
 * other areas). A row with an EmpId column in DesktopItems, FlowKinds or FlowModes belongs to that user only.
 */
final class LoginCalls {
    /** The counters of GetTodoSummary (portal/model/PortalSummary). */
    static final String[] TODO_COUNTS = {"NoticeCount", "FlowCount", "FlowTodoCount", "MsgCount", "DocMsgCount",
            "ChatCount", "NewDocCount", "CarManageCount", "NewPortalCount"};

    private LoginCalls() {
    }

    static void register(OaServer s) {
        s.soapOpen("GetWebserviceVersionV22", c -> version(s));
        s.soapOpen("LoginToiOffice", c -> login(s, c));
        s.soapOpen("LoginWithUserAccessToken", c -> loginWithAccessToken(s, c));
        s.soap("LogOff", c -> logOff(s, c));
        s.soap("GetTodoSummary", c -> todoSummary(s, c.empId()));
        s.rest("v1/Setting/Settings", r -> settings(s, r.empId()));
        s.rest("v1/Setting/ThirdAppInfos", r -> pick(s.store.select("ThirdApps", eq("DeviceType", intOf(r.query("type")))),
                "DeviceType", "Switch", "AppId", "AppIcon", "AppName", "AppAddress", "ThirdAppServer"));
    }

    /** app/model5/ServerInfo2 reads Version, SystemName, BuildVersion, KeyBoardType. */
    static Object version(OaServer s) {
        return row("Version", str(s.store.server.get("WebserviceVersion")),
                "SystemName", s.store.server.get("SystemName"),
                "BuildVersion", s.store.server.get("BuildVersion"),
                "KeyBoardType", intOf(s.store.server.get("KeyBoardType")));
    }

    /** LoginViewModel.login sends LoginID, Pwd, DeviceId, AuthenticationCode, LoginType, isRoot, version, iBranchID, UserName, AppCode, Ca*. */
    static Object login(OaServer s, OaServer.SoapCall c) {
        String loginId = c.param("LoginID").trim();
        int branchId = intOf(c.param("iBranchID"));
        Map<String, Object> user = s.store.first("Users", u -> str(u.get("LoginId")).equalsIgnoreCase(loginId)
                && (branchId <= 0 || intOf(u.get("BranchId")) == branchId));
        if (user == null || !passwordMatches(s, str(user.get("Password")), c.param("Pwd"))) {
            return loginError(-10, "", "用户名或登录密码不正确！");
        }
        if (user.containsKey("Enabled") && !boolOf(user.get("Enabled"))) {
            return loginError(-11, "", "当前帐号不允许登录！");
        }
        Object pending = SecurityCalls.loginChecks(s, user, c);
        if (pending != null) {
            return pending;
        }
        String userName = c.param("UserName");
        String appCode = c.param("AppCode");
        if (!userName.isEmpty()) {
            Predicate<Map<String, Object>> same = eq("AppCode", appCode).and(eq("UserName", userName));
            s.store.delete("SsoBindings", same);
            s.store.insert("SsoBindings", row("AppCode", appCode, "UserName", userName, "EmpId", user.get("EmpId")));
        }
        return loginSuccess(s, user, c.param("DeviceId"));
    }

    /** LoginActivity.loginWithAccessToken sends UserAccessToken, DeviceId, AuthenticationCode, LoginType, isRoot, version, AppCode. */
    static Object loginWithAccessToken(OaServer s, OaServer.SoapCall c) {
        Map<String, Object> token = s.store.first("SsoTokens", eq("UserAccessToken", c.param("UserAccessToken")));
        if (token == null || !(c.param("AppCode").isEmpty() || c.param("AppCode").equals(str(token.get("AppCode"))))) {
            return loginError(-27, "", "AccessToken无效");
        }
        Map<String, Object> binding = s.store.first("SsoBindings",
                eq("AppCode", token.get("AppCode")).and(eq("UserName", token.get("UserName"))));
        Map<String, Object> user = binding == null ? null : s.store.first("Users", eq("EmpId", binding.get("EmpId")));
        if (user == null) {
            return loginError(-25, str(token.get("UserName")), str(token.get("AppCode")));
        }
        if (user.containsKey("Enabled") && !boolOf(user.get("Enabled"))) {
            return loginError(-11, "", "当前帐号不允许登录！");
        }
        return loginSuccess(s, user, c.param("DeviceId"));
    }

    /**
     * The client encodes the password with Utility.encodePassword, by ChangePwdActivity's rule: from a stored
     * WebserviceVersion of 30802 on, Base64 of DES/CBC/PKCS5 with key and IV both the bytes of one key, and the
     * plain text when that fails. The client's key (passwordDesKey in data.json) is not an 8-byte DES key, so
     * the DES step fails and the client sends the plain password; that is accepted, and the DES form too when
     * passwordDesKey is a valid 8-byte key.
     */
    static boolean passwordMatches(OaServer s, String stored, String sent) {
        if (stored.equals(sent)) {
            return true;
        }
        byte[] key = str(s.store.server.get("passwordDesKey")).getBytes();
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
            return stored.equals(new String(cipher.doFinal(Base64.getDecoder().decode(sent.trim()))));
        } catch (Exception e) {
            return false;
        }
    }

    /** The datalist read by LoginActivity.onLoginResponse: data/row{EmpID, EmpName, Message}, EmpID <= 0 is the error code. */
    static Object loginError(int code, String empName, String message) {
        Map<String, Object> datalist = new LinkedHashMap<>();
        datalist.put("totalItem", 1);
        datalist.put("data", List.of(row("@name", "LoginResult", "EmpID", code, "EmpName", empName, "Message", message)));
        return row("datalist", datalist);
    }

    /** Opens a session; the fields are those of LoginActivity.onLoginResponse and LoginViewModel.saveLoginSettings. */
    static Object loginSuccess(OaServer s, Map<String, Object> user, String deviceId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        s.store.insert("Sessions", row("TokenId", token, "EmpId", user.get("EmpId"), "LoginId", user.get("LoginId"),
                "DeviceId", deviceId, "LoginTime", now));
        Map<String, Object> binding = s.store.first("SsoBindings", eq("EmpId", user.get("EmpId")));
        Map<String, Object> datalist = new LinkedHashMap<>();
        datalist.put("totalItem", 1);
        datalist.put("data", List.of(row("@name", "LoginResult", "EmpID", user.get("EmpId"), "EmpName", user.get("Name"),
                "Message", "")));
        datalist.put("TokenId", token);
        datalist.put("WebserviceVersion", intOf(s.store.server.get("WebserviceVersion")));
        datalist.put("DateTimeInServer", now);
        datalist.put("IsDriver", boolOf(user.get("IsDriver")));
        datalist.put("ResetPwd", boolOf(user.get("ResetPwd")));
        datalist.put("UserName", binding == null ? "" : binding.get("UserName"));
        datalist.put("AppCode", binding == null ? "" : binding.get("AppCode"));
        datalist.putAll(s.store.loginSettings);
        return row("datalist", datalist);
    }

    /** LogOff(RemoveNotification) ends the session; with RemoveNotification the user's push devices go too. */
    static Object logOff(OaServer s, OaServer.SoapCall c) {
        s.store.delete("Sessions", eq("TokenId", c.session.get("TokenId")));
        if (boolOf(c.param("RemoveNotification"))) {
            s.store.delete("DeviceTokens", eq("EmpId", c.empId()));
        }
        return true;
    }

    /**
     * PortalSummary: each counter counts the user's open rows of table Todos with Kind = the counter's name
     * without "Count"; SingleTypeTodo groups the open rows that have a Mode by Mode/Key1/key2/key3;
     * DesktopItemList gives each desktop item the open rows with Mode = modCode and Key1 = modId.
     */
    static Object todoSummary(OaServer s, int empId) {
        List<Map<String, Object>> open = s.store.select("Todos", eq("EmpId", empId).and(t -> !boolOf(t.get("Done"))));
        Map<String, Object> result = new LinkedHashMap<>();
        for (String name : TODO_COUNTS) {
            String kind = name.substring(0, name.length() - "Count".length());
            result.put(name, (int) open.stream().filter(eq("Kind", kind)).count());
        }
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> t : open) {
            if (!str(t.get("Mode")).isEmpty()) {
                String key = t.get("Mode") + "/" + intOf(t.get("Key1")) + "/" + intOf(t.get("key2")) + "/" + intOf(t.get("key3"));
                groups.computeIfAbsent(key, k -> row("@name", "TodoItem", "Count", 0, "Key1", intOf(t.get("Key1")),
                        "key2", intOf(t.get("key2")), "key3", intOf(t.get("key3")), "Mode", t.get("Mode")))
                        .merge("Count", 1, (a, b) -> (Integer) a + (Integer) b);
            }
        }
        List<Object> desktop = new ArrayList<>();
        for (Map<String, Object> d : s.store.select("DesktopItems", mine(empId))) {
            int unread = (int) open.stream().filter(eq("Mode", d.get("modCode")).and(eq("Key1", d.get("modId")))).count();
            desktop.add(row("@name", "DesktopItem", "modId", d.get("modId"), "modCode", d.get("modCode"), "noReadCount", unread));
        }
        result.put("DesktopItemList", desktop);
        result.put("SingleTypeTodo", new ArrayList<Object>(groups.values()));
        return result;
    }

    /** ServiceSettingInfo, keys as its @SerializedName say. No SDK licence keys are shipped, so the copyright fields are empty. */
    static Object settings(OaServer s, int empId) {
        Map<String, Object> server = s.store.server;
        Map<String, Object> user = s.store.first("Users", eq("EmpId", empId));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("DjCopyRight", "");
        result.put("JgCopyRight", "");
        result.put("IsAllowClientUploadAttr", boolOf(server.get("IsAllowClientUploadAttr")));
        result.put("FlowMode", pick(s.store.select("FlowModes", mine(empId)), "flowMode", "flowName", "logoURL"));
        result.put("FlowKind", pick(s.store.select("FlowKinds", mine(empId)), "Id", "Name", "KindId", "FileId"));
        result.put("Ads", pick(s.store.table("Ads"), "PitureName", "PitureId", "ToUrl"));
        List<Object> jcbAds = new ArrayList<>();
        for (Map<String, Object> ad : s.store.table("JcbAds")) {
            jcbAds.add(ad.get("Url"));
        }
        result.put("jcbAds", jcbAds);
        result.put("DesktopItems", pick(s.store.select("DesktopItems", mine(empId)), "logoUrl", "name", "modCode", "modId", "note"));
        result.put("MsgMaxAddEmpNum", intOf(server.get("MsgMaxAddEmpNum")));
        result.put("IoSysProfiles", pick(s.store.table("IoSysProfiles"), "Mode", "Item", "ItemValue"));
        result.put("ClientSets", pick(s.store.table("ClientSets"), "Item", "ItemValue"));
        result.put("BdetyyHisUrl", str(server.get("BdetyyHisUrl")));
        if (user != null && user.containsKey("LoginType")) {
            result.put("LoginType", intOf(user.get("LoginType")));
        }
        return result;
    }

    static Predicate<Map<String, Object>> mine(int empId) {
        return row -> !row.containsKey("EmpId") || intOf(row.get("EmpId")) == empId;
    }

    static List<Object> pick(List<Map<String, Object>> rows, String... keys) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String k : keys) {
                out.put(k, r.get(k));
            }
            result.add(out);
        }
        return result;
    }
}
