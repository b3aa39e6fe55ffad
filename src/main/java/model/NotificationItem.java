/*
 * Row data for the app-message list, built from a message type, sender, date string, unread count
 * and content. The type drives two lookups. typeTitle supplies the shown name when the sender is
 * empty, and getIconRes picks the row icon. Types without a case fall to the system-message title
 * and icon. Every field except data is final, and nothing in this class assigns data.
 */
package model;

import android.content.Context;
import android.text.TextUtils;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.NotificationInfo;

/**
 * One row of the app-message tab: the newest message of a type, with that type's unread count.
 */
public class NotificationItem {

    private final NotificationInfo.NotificationType type;
    private final String senderName;
    private final String date;
    private final int unreadCount;
    private final String content;
    private Object data;

    public NotificationItem(Context context, NotificationInfo.NotificationType type, String senderName,
                            String date, int unreadCount, String content) {
        this.type = type;
        // An empty sender shows the name of the message type.
        this.senderName = TextUtils.isEmpty(senderName) ? typeTitle(context, type) : senderName;
        this.date = date;
        this.unreadCount = unreadCount;
        this.content = content;
    }

    private static String typeTitle(Context context, NotificationInfo.NotificationType type) {
        // A null type makes this switch throw NullPointerException; the lookup runs only when the
        // sender is empty, so type must be non-null then.
        switch (type) {
            case NotiTypeBord:
                return context.getString(R.string.todo_title_bord);
            case NotiTypeMsg:
                return context.getString(R.string.lblMessage);
            case NotiTypeFlow:
                return context.getString(R.string.flowManage);
            case NotiTypeQuestion:
                return context.getString(R.string.todo_title_question);
            // This type has its own title but no case in getIconRes, so its row gets the
            // system-message icon.
            case NotiTypeTorveTor:
                return context.getString(R.string.jcb);
            case NotiTypeForum:
                return context.getString(R.string.forum);
            case NotiTypeHrkqWork:
                return context.getString(R.string.todo_title_hrkq_work);
            case NotiTypeIM:
                return context.getString(R.string.todo_title_im);
            default:
                // Catches every type not listed above.
                return context.getString(R.string.todo_title_sys_msg);
        }
    }

    public NotificationInfo.NotificationType getType() {
        return type;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getDate() {
        return date;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getContent() {
        return content;
    }

    public Object getData() {
        // Nothing in this class assigns data, so an item built here returns null.
        return data;
    }

    public int getIconRes() {
        // Also throws NullPointerException for a null type. Unlike typeTitle, this runs whenever
        // it is called, not only for an empty sender.
        switch (type) {
            case NotiTypeBord:
                return R.drawable.ic_module_board;
            case NotiTypeMsg:
                return R.drawable.ic_module_msg;
            case NotiTypeFlow:
                return R.drawable.ic_module_flow;
            case NotiTypeForum:
                return R.drawable.ic_module_forum;
            case NotiTypeHrkqWork:
                return R.drawable.ic_module_hrkqwork;
            case NotiTypeIM:
                return R.drawable.ic_module_im;
            case NotiTypeQuestion:
                return R.drawable.ic_svg_work_questionnaire_white_25dp;
            default:
                return R.drawable.ic_svg_system_message_white_25dp;
        }
    }
}
