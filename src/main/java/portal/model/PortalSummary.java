package portal.model;

import java.util.ArrayList;
import java.util.List;

import app.soap.callback.SoapUtils;
import org.ksoap2.serialization.SoapObject;

public class PortalSummary {

    public int noticeCount; // 通知
    public int flowCount;
    public int flowTodoCount; // 待办流程
    public int msgCount; // 消息
    public int docMsgCount;
    public int chatCount; // 聊天
    public int newDocCount;
    public int carManageCount; // 车辆管理
    public int newPortalCount;
    /**
     * Set only by the SOAP constructor, and no getter exposes it, so callers read the field
     * directly.
     */
    public int totalCount; // 所有总数

    public List<DesktopItem2> desktopItems;
    public List<TodoItem> todoItems;

    /**
     * Every count stays 0, but both lists are non-null, so callers can iterate without null
     * checks.
     */
    public PortalSummary() {
        desktopItems = new ArrayList<>();
        todoItems = new ArrayList<>();
    }

    public PortalSummary(SoapObject mainSoap) {

        this.noticeCount = SoapUtils.getInt(mainSoap, "NoticeCount");
        this.flowCount = SoapUtils.getInt(mainSoap, "FlowCount");
        this.flowTodoCount = SoapUtils.getInt(mainSoap, "FlowTodoCount");
        this.msgCount = SoapUtils.getInt(mainSoap, "MsgCount");
        this.docMsgCount = SoapUtils.getInt(mainSoap, "DocMsgCount");
        this.chatCount = SoapUtils.getInt(mainSoap, "ChatCount");
        this.newDocCount = SoapUtils.getInt(mainSoap, "NewDocCount");
        this.carManageCount = SoapUtils.getInt(mainSoap, "CarManageCount");
        this.newPortalCount = SoapUtils.getInt(mainSoap, "NewPortalCount");

        // Sum of the nine counters; for example, 2 notices, 3 messages and 1 chat give 6. Plain
        // int addition wraps if the total passes Integer.MAX_VALUE.
        this.totalCount =
                this.noticeCount
                        + this.flowCount
                        + this.flowTodoCount
                        + this.msgCount
                        + this.docMsgCount
                        + this.chatCount
                        + this.newDocCount
                        + this.carManageCount
                        + this.newPortalCount;

        this.desktopItems = new ArrayList<>();
        // The list is parsed only when the property exists and its class is exactly SoapObject; in
        // any other case desktopItems stays empty.
        if (mainSoap.hasProperty("DesktopItemList") && mainSoap.getProperty("DesktopItemList").getClass() == SoapObject.class) {
            SoapObject modelListObj = (SoapObject) mainSoap.getProperty("DesktopItemList");
            for (int j = 0; j < modelListObj.getPropertyCount(); j++) {
                // Each child is cast to SoapObject, so a child of another type throws
                // ClassCastException and aborts the whole constructor.
                SoapObject infoObj = (SoapObject) modelListObj.getProperty(j);
                this.desktopItems.add(new DesktopItem2(infoObj));
            }
        }

        todoItems = new ArrayList<>();
        if (mainSoap.hasProperty("SingleTypeTodo") && mainSoap.getProperty("SingleTypeTodo").getClass() == SoapObject.class) {
            SoapObject modelListObj = (SoapObject) mainSoap.getProperty("SingleTypeTodo");
            for (int j = 0; j < modelListObj.getPropertyCount(); j++) {
                SoapObject infoObj = (SoapObject) modelListObj.getProperty(j);
                this.todoItems.add(new TodoItem(infoObj));
            }
        }
    }

    public int getCarManageCount() {
        return carManageCount;
    }

    public int getChatCount() {
        return chatCount;
    }

    /**
     * Returns the internal list itself, so changes made by a caller are seen by every holder of
     * this summary.
     */
    public List<DesktopItem2> getDesktopItems() {
        return desktopItems;
    }

    public int getFlowTodoCount() {
        return flowTodoCount;
    }

    public int getFlowCount() {
        return flowCount;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public int getNewDocCount() {
        return newDocCount;
    }

    public int getNewPortalCount() {
        return newPortalCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public List<TodoItem> getTodoItems() {
        return todoItems;
    }

    /**
     * Inner non-static class: each instance holds a reference to its enclosing PortalSummary and
     * can only be created through one.
     */
    public class DesktopItem2 {
        public String modId;
        public String modCode;
        public int noReadCount;

        /**
         * Reads modId, modCode and noReadCount from one element of DesktopItemList.
         */
        public DesktopItem2(SoapObject mainSoap) {
            this.modId = SoapUtils.getString(mainSoap, "modId");
            this.modCode = SoapUtils.getString(mainSoap, "modCode");
            this.noReadCount = SoapUtils.getInt(mainSoap, "noReadCount");
        }

        public String getModCode() {
            return modCode;
        }

        public String getModId() {
            return modId;
        }

        public int getNoReadCount() {
            return noReadCount;
        }
    }

    /**
     * One entry per child of SingleTypeTodo, created inside the enclosing summary like
     * DesktopItem2.
     */
    public class TodoItem {

        public int count;
        public String mode;
        public int key1;
        public int key2;
        public int key3;

        /**
         * The key strings passed to SoapUtils differ in case: Count, Key1 and Mode are
         * capitalised, while key2 and key3 are lower case.
         */
        public TodoItem(SoapObject mainSoap) {
            this.count = SoapUtils.getInt(mainSoap, "Count");
            this.key1 = SoapUtils.getInt(mainSoap, "Key1");
            this.key2 = SoapUtils.getInt(mainSoap, "key2");
            this.key3 = SoapUtils.getInt(mainSoap, "key3");
            this.mode = SoapUtils.getString(mainSoap, "Mode");
        }

        public int getCount() {
            return count;
        }

        public int getKey1() {
            return key1;
        }

        public int getKey2() {
            return key2;
        }

        public int getKey3() {
            return key3;
        }

        public String getMode() {
            return mode;
        }
    }
}
