package oaserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules of the stand-in's desktop and app-message calls (DesktopCalls), called as the server dispatches them. */
public class DesktopCallsTest {
    private OaServer server;
    private final Map<String, Object> session = Store.row("TokenId", "t", "EmpId", 2);

    @Before
    public void start() {
        server = OaServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private OaServer.SoapCall soap(String operation, String... namesAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return new OaServer.SoapCall(operation, params, null, session);
    }

    private OaServer.RestCall rest(String path, String... namesAndValues) {
        Map<String, String> query = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            query.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return new OaServer.RestCall("GET", path, query, "", session);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void appMessagesAreDeliveredOnce() {
        DesktopCalls.addMessage(server, 2, 1, "wmFlowDoc", "15", "请假申请", "张伟的请假申请待您审批");
        Map<String, Object> first = (Map<String, Object>) DesktopCalls.appMessage(server, 2);
        assertEquals(3, ((List<Object>) first.get("Notifications")).size());
        assertEquals(1, first.get("FlowUnreadCount"));
        Map<String, Object> second = (Map<String, Object>) DesktopCalls.appMessage(server, 2);
        assertTrue(((List<Object>) second.get("Notifications")).isEmpty());
        assertTrue(((List<Object>) ((Map<String, Object>) DesktopCalls.appMessage(server, 3)).get("Notifications")).isEmpty());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void messageListFiltersPagesAndMarksRead() {
        DesktopCalls.addMessage(server, 2, 0, "0", "0", "第三条", "系统消息三");
        Map<String, Object> unread = (Map<String, Object>) DesktopCalls.messageList(server,
                rest("v1/PushNotification/GetMessageList", "mode", "0", "lastId", "0", "type", "0", "PageSize", "2", "searchText", ""));
        List<Map<String, Object>> items = (List<Map<String, Object>>) unread.get("Items");
        assertEquals(3, unread.get("TotalCount"));
        assertEquals(2, items.size());
        assertEquals("3", items.get(0).get("ID"));
        Map<String, Object> next = (Map<String, Object>) DesktopCalls.messageList(server,
                rest("v1/PushNotification/GetMessageList", "mode", "0", "lastId", "2", "type", "0", "PageSize", "2", "searchText", ""));
        assertEquals(1, ((List<Object>) next.get("Items")).size());
        Map<String, Object> read = (Map<String, Object>) DesktopCalls.messageList(server,
                rest("v1/PushNotification/GetMessageList", "mode", "0", "lastId", "0", "type", "1", "PageSize", "10", "searchText", "维护"));
        assertEquals(1, read.get("TotalCount"));
        List<Map<String, Object>> classes = (List<Map<String, Object>>) DesktopCalls.classification(server, 2);
        assertEquals(1, classes.size());
        assertEquals("系统消息", classes.get(0).get("Title"));
        assertEquals(0, classes.get(0).get("UnreadCount"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void updateIsOfferedOnlyForANewerRelease() {
        Map<String, Object> none = (Map<String, Object>) DesktopCalls.checkUpdate(server, soap("CheckUpdateV22", "clientCode", "3", "version", "1.2.0"));
        assertEquals(0, none.get("Status"));
        assertEquals("1.2.0", none.get("LatestVersion"));
        server.store.insert("AppReleases", Store.row("Version", "1.10.0", "FileName", "iOffice.apk", "FileUrl", "/apk/iOffice.apk",
                "FileSize", 1024, "Message", "新版本"));
        Map<String, Object> newer = (Map<String, Object>) DesktopCalls.checkUpdate(server, soap("CheckUpdateV22", "clientCode", "3", "version", "1.9.5"));
        assertEquals(1, newer.get("Status"));
        assertEquals("1.10.0", newer.get("LatestVersion"));
        Map<String, Object> same = (Map<String, Object>) DesktopCalls.checkUpdate(server, soap("CheckUpdateV22", "clientCode", "3", "version", "1.10.0"));
        assertEquals(0, same.get("Status"));
    }

    @Test
    public void deviceTokenIsKeptUntilLogOffRemovesNotifications() {
        assertEquals(false, DesktopCalls.updateDeviceToken(server, soap("UpdateUMengDeviceToken", "deviceToken", "")));
        DesktopCalls.updateDeviceToken(server, soap("UpdateUMengDeviceToken", "ClientCode", "2", "deviceToken", "abc",
                "systemVersion", "35", "DeviceType", "xiaomi", "DeviceName", "M1"));
        DesktopCalls.updateDeviceToken(server, soap("UpdateUMengDeviceToken", "ClientCode", "2", "deviceToken", "abc",
                "systemVersion", "35", "DeviceType", "xiaomi", "DeviceName", "M1"));
        assertEquals(1, server.store.count("DeviceTokens", Store.eq("EmpId", 2)));
        LoginCalls.logOff(server, soap("LogOff", "RemoveNotification", "true"));
        assertEquals(0, server.store.count("DeviceTokens", Store.eq("EmpId", 2)));
    }
}
