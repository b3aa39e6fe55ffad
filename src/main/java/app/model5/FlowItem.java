/*
 * Holds one flow entry read from a SOAP response. parse pulls each value from the SoapObject
 * through SoapUtils by its property name and passes them to the constructor, and the getters
 * return the public fields.
 */
package app.model5;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class FlowItem {
    public int id;         //id
    public String modName; //模块名称
    public String kindName;//流程分类
    public String flowName;//流程名称
    public String agentName;//委托人
    public String remindName;//提醒人
    public boolean mobile; //是否移动办公
    public int flowId;
    public int kindId;

    /**
     * Arguments are stored as given; no value is checked here.
     */
    public FlowItem(int id, String modName, String kindName, String flowName, String agentName, String remindName, boolean mobile, int flowId, int kindId) {
        this.id = id;
        this.modName = modName;
        this.kindName = kindName;
        this.flowName = flowName;
        this.agentName = agentName;
        this.remindName = remindName;
        this.mobile = mobile;
        this.flowId = flowId;
        this.kindId = kindId;
    }

    /**
     * Property names are mixed case ("id", "ModName", "FlowID") and must match the response
     * exactly; the mobile flag is read from "bMobile". Several constructor arguments share a type,
     * so their order is checked only by position, not by the compiler.
     */
    public static FlowItem parse(SoapObject obj) {
        int id = SoapUtils.getInt(obj, "id");
        String modName = SoapUtils.getString(obj, "ModName");
        String kindName = SoapUtils.getString(obj, "KindName");
        String flowName = SoapUtils.getString(obj, "FlowName");
        String agentName = SoapUtils.getString(obj, "AgentName");
        String remindName = SoapUtils.getString(obj, "RemindName");
        boolean mobile = SoapUtils.getBoolean(obj, "bMobile");
        int flowId = SoapUtils.getInt(obj, "FlowID");
        int kindId = SoapUtils.getInt(obj, "KindID");
        return new FlowItem(id, modName, kindName, flowName, agentName, remindName, mobile, flowId, kindId);
    }

    public String getAgentName() {
        return agentName;
    }

    public int getFlowId() {
        return flowId;
    }

    public String getFlowName() {
        return flowName;
    }

    public int getId() {
        return id;
    }

    public int getKindId() {
        return kindId;
    }

    public String getKindName() {
        return kindName;
    }

    public String getModName() {
        return modName;
    }

    public String getRemindName() {
        return remindName;
    }

    public boolean isMobile() {
        return mobile;
    }
}
