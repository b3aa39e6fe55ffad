/*
 * Holds a selectable flow and its secondary-right flags. parse builds one from a SOAP object,
 * while the enabled flag is local state that only the setter or a direct field write changes.
 */
package app.model5;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 可选流程权限类
 */
public class FlowRightInfo {
    /**
     * secRightEnabled is never read from the response: every parsed instance starts with it false,
     * whatever hasRightSec says.
     */
    public static FlowRightInfo parse(SoapObject obj) {
        int flowID = SoapUtils.getInt(obj, "FlowID");
        String flowName = SoapUtils.getString(obj, "FlowName");
        boolean hasRightSec = SoapUtils.getBoolean(obj, "hasRightSec");
        return new FlowRightInfo(flowID, flowName, hasRightSec, false);
    }

    public int flowId;
    public String flowName;
    public boolean hasRightSec;
    /**
     * The only field with a setter.
     */
    public boolean secRightEnabled;

    public FlowRightInfo(int flowId, String flowName, boolean hasRightSec, boolean secRightEnabled) {
        this.flowId = flowId;
        this.flowName = flowName;
        this.hasRightSec = hasRightSec;
        this.secRightEnabled = secRightEnabled;
    }

    public int getFlowId() {
        return flowId;
    }

    public String getFlowName() {
        return flowName;
    }

    public boolean isHasRightSec() {
        return hasRightSec;
    }

    public boolean isSecRightEnabled() {
        return secRightEnabled;
    }

    public void setSecRightEnabled(boolean secRightEnabled) {
        this.secRightEnabled = secRightEnabled;
    }
}
