/*
 * Builds an unread count and a list of notification records from a SOAP response node. Each child
 * of the Notifications property becomes one NotificationInfo carrying the given user id and false
 * for one flag.
 */
package notification;

import app.soap.callback.SoapUtils;

import com.valdavo.m2.db.sqlite.model.NotificationInfo;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class NotificationResult {

    public int unreadCount;
    public List<NotificationInfo> notifications;

    public NotificationResult(SoapObject root, int userId) {

        // Read whether or not any notifications follow.
        this.unreadCount = SoapUtils.getInt(root, "FlowUnreadCount");
        this.notifications = new ArrayList<>();
        // If the property is absent, the list stays empty but is never null.
        if (root.hasProperty("Notifications")) {
            Object property = root.getProperty("Notifications");
            // Only an exact SoapObject is walked; any other value type leaves the list empty.
            if (property.getClass() == SoapObject.class) {
                SoapObject nodes = (SoapObject) root.getProperty("Notifications");
                for (int i = 0; i < nodes.getPropertyCount(); i++) {
                    // Each child is cast directly, so a child that is not a SoapObject throws
                    // ClassCastException.
                    SoapObject node = (SoapObject) nodes.getProperty(i);

                    String id = SoapUtils.getString(node, "ID");
                    String modeId = SoapUtils.getString(node, "ModeID");
                    String link = SoapUtils.getString(node, "Content");
                    int type = SoapUtils.getInt(node, "Type");
                    String cDate = SoapUtils.getString(node, "CDate");

                    this.notifications.add(new NotificationInfo(id, modeId, type, link, cDate, false, userId));
                }
            }
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public List<NotificationInfo> getNotifications() {
        return notifications;
    }
}
