// The desktop, app-message and push-registration calls of the stand-in OA server, written for this project.
package oaserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * Tables: AppMessages (ID, EmpId, Type, Mode, ModeID, Title, Content, CDate, IsRead, Delivered): the messages the
 * server sends a user, written by {@link #addMessage} (other areas call it when something happens for a user) or
 * given in data.json; DeviceTokens and PushChannels (written here); AppReleases (Version, FileName, FileUrl,
 * FileSize, Message, Status; none by default); DesktopItems (shared with LoginCalls).
 */
final class DesktopCalls {
    /** Module titles of GetMessageClassification, by the mode codes the client knows (app.home.workitem.WorkItem). */
    static final Map<String, String> MODE_TITLES = new LinkedHashMap<>();

    static {
        MODE_TITLES.put("0", "系统消息");
        MODE_TITLES.put("wmFlowDoc", "流程审批");
        MODE_TITLES.put("ifShowMsg", "传阅");
        MODE_TITLES.put("dorraTec", "通知公告");
        MODE_TITLES.put("newPortal", "门户");
        MODE_TITLES.put("cpsch", "日程");
        MODE_TITLES.put("mt", "会议");
        MODE_TITLES.put("forum", "工作论坛");
        MODE_TITLES.put("hrtrQuestion", "问卷调查");
        MODE_TITLES.put("HrkqWork", "人资办公");
    }

    private DesktopCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetAppMessage", c -> appMessage(s, c.empId()));
        s.soap("UpdateUMengDeviceToken", c -> updateDeviceToken(s, c));
        s.soap("BindPushChannel", c -> bindPushChannel(s, c));
        s.soap("CheckUpdateV22", c -> checkUpdate(s, c));
        s.soap("AddDesktopItem", c -> addDesktopItem(s, c));
        s.soap("DelDesktopItem", c -> s.store.delete("DesktopItems", eq("EmpId", c.empId())
                .and(eq("modCode", c.param("modCode"))).and(eq("modId", c.param("modId")))) > 0);
        s.rest("v1/PushNotification/GetMessageClassification", r -> classification(s, r.empId()));
        s.rest("v1/PushNotification/GetMessageList", r -> messageList(s, r));
    }

    /** A message for a user, as the server sends it: kept for GetAppMessage and the push-message lists. */
    static Map<String, Object> addMessage(OaServer s, int empId, int type, String mode, String modeId, String title,
                                          String content) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return s.store.insert("AppMessages", row("ID", s.store.nextId("AppMessages", "ID"), "EmpId", empId,
                "Type", type, "Mode", mode, "ModeID", modeId, "Title", title, "Content", content, "CDate", now,
                "IsRead", false, "Delivered", false));
    }

    static Predicate<Map<String, Object>> ofUser(int empId) {
        return eq("EmpId", empId);
    }

    /**
     * notification/NotificationResult: FlowUnreadCount, and Notifications with the messages not yet delivered to
     * the client (ID, ModeID, Content, Type, CDate); they count as delivered afterwards.
     */
    static Object appMessage(OaServer s, int empId) {
        List<Map<String, Object>> mine = s.store.select("AppMessages", ofUser(empId));
        int flowUnread = (int) mine.stream().filter(m -> intOf(m.get("Type")) == 1 && !boolOf(m.get("IsRead"))).count();
        List<Object> notifications = new ArrayList<>();
        for (Map<String, Object> m : mine) {
            if (!boolOf(m.get("Delivered"))) {
                notifications.add(row("@name", "Notification", "ID", str(m.get("ID")), "ModeID", str(m.get("ModeID")),
                        "Content", str(m.get("Content")), "Type", intOf(m.get("Type")), "CDate", str(m.get("CDate"))));
                m.put("Delivered", true);
            }
        }
        return row("FlowUnreadCount", flowUnread, "Notifications", notifications);
    }

    /** UpdateUMengDeviceToken(ClientCode, deviceToken, systemVersion, DeviceType, DeviceName): one row per device token. */
    static Object updateDeviceToken(OaServer s, OaServer.SoapCall c) {
        String token = c.param("deviceToken");
        if (token.isEmpty()) {
            return false;
        }
        s.store.delete("DeviceTokens", eq("DeviceToken", token));
        s.store.insert("DeviceTokens", row("EmpId", c.empId(), "ClientCode", c.param("ClientCode"), "DeviceToken", token,
                "SystemVersion", c.param("systemVersion"), "DeviceType", c.param("DeviceType"),
                "DeviceName", c.param("DeviceName")));
        return true;
    }

    /** push.BindPushChannelRequest: userId, channelId, clientType. */
    static Object bindPushChannel(OaServer s, OaServer.SoapCall c) {
        s.store.delete("PushChannels", eq("EmpId", c.empId()).and(eq("ClientType", c.param("clientType"))));
        s.store.insert("PushChannels", row("EmpId", c.empId(), "UserId", c.param("userId"),
                "ChannelId", c.param("channelId"), "ClientType", c.param("clientType")));
        return true;
    }

    /**
     * UpdateInfo: the newest row of AppReleases for the client code that is newer than the client's version
     * gives Status (1 download, 2 market) and the file; without one, Status 0 and the client's own version.
     * ServerVersion is the webservice version.
     */
    static Object checkUpdate(OaServer s, OaServer.SoapCall c) {
        String version = c.param("version");
        Map<String, Object> newest = null;
        for (Map<String, Object> r : s.store.table("AppReleases")) {
            if ((str(r.get("ClientCode")).isEmpty() || str(r.get("ClientCode")).equals(c.param("clientCode")))
                    && compareVersions(str(r.get("Version")), version) > 0
                    && (newest == null || compareVersions(str(r.get("Version")), str(newest.get("Version"))) > 0)) {
                newest = r;
            }
        }
        int serverVersion = intOf(s.store.server.get("WebserviceVersion"));
        if (newest == null) {
            return row("Status", 0, "Message", "", "FileName", "", "FileUrl", "", "FileSize", 0,
                    "LatestVersion", version, "ServerVersion", serverVersion);
        }
        return row("Status", newest.containsKey("Status") ? intOf(newest.get("Status")) : 1,
                "Message", str(newest.get("Message")), "FileName", str(newest.get("FileName")),
                "FileUrl", str(newest.get("FileUrl")), "FileSize", intOf(newest.get("FileSize")),
                "LatestVersion", str(newest.get("Version")), "ServerVersion", serverVersion);
    }

    /** Dotted versions compared part by part as numbers, e.g. 3.10 is newer than 3.9. */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? intOf(pa[i]) : 0;
            int y = i < pb.length ? intOf(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    /** AddDesktopItem(modCode, modId, name, note): a portal column put on the user's desktop. */
    static Object addDesktopItem(OaServer s, OaServer.SoapCall c) {
        Predicate<Map<String, Object>> same = eq("EmpId", c.empId()).and(eq("modCode", c.param("modCode")))
                .and(eq("modId", c.param("modId")));
        s.store.delete("DesktopItems", same);
        s.store.insert("DesktopItems", row("EmpId", c.empId(), "logoUrl", "", "name", c.param("name"),
                "modCode", c.param("modCode"), "modId", c.param("modId"), "note", c.param("note")));
        return true;
    }

    /** com.valdavo.m2.network.models.push.Notification, one per module with messages: the newest one and the unread count. */
    static Object classification(OaServer s, int empId) {
        Map<String, List<Map<String, Object>>> byMode = new LinkedHashMap<>();
        for (Map<String, Object> m : s.store.select("AppMessages", ofUser(empId))) {
            byMode.computeIfAbsent(str(m.get("Mode")), k -> new ArrayList<>()).add(m);
        }
        List<Object> result = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byMode.entrySet()) {
            Map<String, Object> newest = e.getValue().stream().max(Comparator.comparingInt(m -> intOf(m.get("ID")))).get();
            int unread = (int) e.getValue().stream().filter(m -> !boolOf(m.get("IsRead"))).count();
            Map<String, Object> item = notification(newest);
            item.put("Title", MODE_TITLES.getOrDefault(e.getKey(), str(newest.get("Title"))));
            item.put("UnreadCount", unread);
            result.add(item);
        }
        return result;
    }

    /**
     * GetMessageList(mode, lastId, type, PageSize, searchText): the user's messages of a module, newest first,
     * type 0 unread, 1 read, -1 all; lastId > 0 continues after that message. The listed messages count as read
     * from then on.
     */
    static Object messageList(OaServer s, OaServer.RestCall r) {
        String mode = r.query("mode");
        int type = r.query("type").isEmpty() ? -1 : intOf(r.query("type"));
        String search = r.query("searchText");
        Predicate<Map<String, Object>> where = ofUser(r.empId()).and(eq("Mode", mode));
        if (type == 0 || type == 1) {
            boolean read = type == 1;
            where = where.and(m -> boolOf(m.get("IsRead")) == read);
        }
        if (!search.isEmpty()) {
            where = where.and(m -> str(m.get("Title")).contains(search) || str(m.get("Content")).contains(search));
        }
        List<Map<String, Object>> matching = s.store.select("AppMessages", where);
        matching.sort(Comparator.comparingInt((Map<String, Object> m) -> intOf(m.get("ID"))).reversed());
        int lastId = intOf(r.query("lastId"));
        int pageSize = r.query("PageSize").isEmpty() ? 10 : intOf(r.query("PageSize"));
        List<Object> items = new ArrayList<>();
        List<Map<String, Object>> listed = new ArrayList<>();
        for (Map<String, Object> m : matching) {
            if ((lastId <= 0 || intOf(m.get("ID")) < lastId) && items.size() < pageSize) {
                items.add(notification(m));
                listed.add(m);
            }
        }
        for (Map<String, Object> m : listed) {
            m.put("IsRead", true);
        }
        return row("Items", items, "TotalCount", matching.size());
    }

    static Map<String, Object> notification(Map<String, Object> m) {
        return row("ID", str(m.get("ID")), "Type", intOf(m.get("Type")), "Title", str(m.get("Title")),
                "Content", str(m.get("Content")), "ModeID", str(m.get("ModeID")), "Mode", str(m.get("Mode")),
                "CDate", str(m.get("CDate")), "IsNotifiPrompt", false, "UnreadCount", boolOf(m.get("IsRead")) ? 0 : 1,
                "IsRead", boolOf(m.get("IsRead")));
    }
}
