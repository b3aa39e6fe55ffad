/*
 * Links a flow to a ProFlowID entry and carries the flow's name; parse reads the values from a
 * SOAP object and builds the object through the constructor.
 */
package app.model5;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class ProFlowInfo {
    public int proFlowId;
    public int flowId;
    public String flowName;

    public ProFlowInfo(int proFlowId, int flowId, String flowName) {
        this.proFlowId = proFlowId;
        this.flowId = flowId;
        this.flowName = flowName;
    }

    public static ProFlowInfo parse(SoapObject obj) {
        int proFlowId = SoapUtils.getInt(obj, "ProFlowID");
        // The flow id key is all lower case here ("flowid"), unlike "FlowID" in FlowItem and
        // KindInfo.
        int flowId = SoapUtils.getInt(obj, "flowid");
        String flowName = SoapUtils.getString(obj, "FlowName");
        return new ProFlowInfo(proFlowId, flowId, flowName);
    }

    public String getFlowName() {
        return flowName;
    }

    public int getFlowId() {
        return flowId;
    }

    public int getProFlowId() {
        return proFlowId;
    }
}
