/*
 * Pairs a flow id with a name. fromSoap reads both through SoapUtils, and the getters only return
 * the stored values.
 */
package docmodel;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class FlowInfo2 {
    public int flowId;
    public String flowName;

    public FlowInfo2(int flowId, String flowName) {
        this.flowId = flowId;
        this.flowName = flowName;
    }

    public static FlowInfo2 fromSoap(SoapObject item) {
        // The keys "flowID" and "flowName" must match the reply exactly, including the upper-case
        // ID.
        return new FlowInfo2(SoapUtils.getInt(item, "flowID"), SoapUtils.getString(item, "flowName"));
    }

    public int getFlowId() {
        return flowId;
    }

    public String getFlowName() {
        return flowName;
    }
}
