// The instant-message (chat) calls of the stand-in OA server, written for this project.
package oaserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static oaserver.Store.intOf;
import static oaserver.Store.row;
import static oaserver.Store.str;

/**
 * Table: ChatMessages (ID, SendEmpID, SendName, ReceiveEmpID, ReceiveEmpName, Content, sdate, messageType, name,
 * ImageByte); Users. A chat row carries both shapes the client reads: sdate/Content (IM detail, online chat in IM
 * mode) and CDate/ChatMsg/SendEmpName (the online-contact list).
 */
final class ChatCalls {
    private ChatCalls() {
    }

    static void register(OaServer s) {
        s.soap("GetChatUp", c -> send(s, c, c.param("ReceiveEmpId")));
        s.soap("GetChatListUp", c -> send(s, c, c.param("ReceiveEmpIds")));
        s.soap("GetChatList", c -> MsgCalls.datalist(chat(s, c.empId(), intOf(c.param("SendID"))),
                intOf(c.param("iPageNum")), intOf(c.param("iPageSize"))));
        s.soap("GetOnLineList", c -> MsgCalls.datalist(intOf(c.param("SendID")) == 0
                        ? conversations(s, c.empId()) : chat(s, c.empId(), intOf(c.param("SendID"))),
                intOf(c.param("iPageNum")), intOf(c.param("iPageSize"))));
    }

    static String userName(OaServer s, int empId) {
        Map<String, Object> user = s.store.first("Users", Store.eq("EmpId", empId));
        return user == null ? "" : str(user.get("Name"));
    }

    /** One message per receiver id (comma separated); answers the number of messages written. */
    static Object send(OaServer s, OaServer.SoapCall c, String receivers) {
        int count = 0;
        String now = MsgCalls.now();
        for (Integer receiver : MsgCalls.ids(receivers)) {
            int id = s.store.nextId("ChatMessages", "ID");
            s.store.insert("ChatMessages", row("ID", id, "SendEmpID", c.empId(), "SendName", userName(s, c.empId()),
                    "ReceiveEmpID", receiver, "ReceiveEmpName", userName(s, receiver), "Content", c.param("Content"),
                    "sdate", now, "messageType", intOf(c.param("messageType")), "name", c.param("fileName"),
                    "ImageByte", c.param("imageByte")));
            count++;
        }
        return count;
    }

    static Map<String, Object> item(Map<String, Object> m) {
        return row("@name", "ChatMsg", "ID", m.get("ID"), "SendEmpID", m.get("SendEmpID"), "SendName", m.get("SendName"),
                "SendEmpName", m.get("SendName"), "ReceiveEmpID", m.get("ReceiveEmpID"), "ReceiveEmpName", m.get("ReceiveEmpName"),
                "Content", m.get("Content"), "ChatMsg", m.get("Content"), "sdate", m.get("sdate"), "CDate", m.get("sdate"),
                "messageType", m.get("messageType"), "name", m.get("name"), "path", "", "pathDownload", "");
    }

    static boolean between(Map<String, Object> m, int a, int b) {
        int from = intOf(m.get("SendEmpID"));
        int to = intOf(m.get("ReceiveEmpID"));
        return (from == a && to == b) || (from == b && to == a);
    }

    /** The messages between the caller and other, newest first (page 1 is the latest ten). */
    static List<Map<String, Object>> chat(OaServer s, int me, int other) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : s.store.select("ChatMessages", m -> between(m, me, other))) {
            rows.add(0, item(m));
        }
        return rows;
    }

    /** The latest message with each person the caller has chatted with, newest conversation first. */
    static List<Map<String, Object>> conversations(OaServer s, int me) {
        Map<Integer, Map<String, Object>> latest = new LinkedHashMap<>();
        for (Map<String, Object> m : s.store.select("ChatMessages", m -> intOf(m.get("SendEmpID")) == me
                || intOf(m.get("ReceiveEmpID")) == me)) {
            int other = intOf(m.get("SendEmpID")) == me ? intOf(m.get("ReceiveEmpID")) : intOf(m.get("SendEmpID"));
            latest.remove(other);
            latest.put(other, m);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : latest.values()) {
            rows.add(0, item(m));
        }
        return rows;
    }
}
