/*
 * Holds one flow together with its module and kind from a SOAP response. parse reads six named
 * properties and builds the object, and the getters return the fields unchanged.
 */
package app.model5;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class KindFlowItem {
    public int modId;
    public String modName;
    public int flowId;
    public String flowName;
    public String kindName;
    public int kindSortId;

    /**
     * The parameter order (flowId, modName, modId, kindName, kindSortId, flowName) differs from
     * the field order. With three int parameters, swapping flowId, modId or kindSortId compiles
     * without complaint.
     */
    public KindFlowItem(int flowId, String modName, int modId, String kindName, int kindSortId, String flowName) {
        this.flowId = flowId;
        this.modName = modName;
        this.modId = modId;
        this.kindName = kindName;
        this.kindSortId = kindSortId;
        this.flowName = flowName;
    }

    public static KindFlowItem parse(SoapObject obj) {
        // Keys mix case, as "flowId" and "modID" beside "KindSortID", and must match the response
        // as written.
        int flowId = SoapUtils.getInt(obj, "flowId");
        String modName = SoapUtils.getString(obj, "modName");
        int modId = SoapUtils.getInt(obj, "modID");
        String kindName = SoapUtils.getString(obj, "KindName");

        int kindSortId = SoapUtils.getInt(obj, "KindSortID");
        String flowName = SoapUtils.getString(obj, "flowName");
        return new KindFlowItem(
                flowId,
                modName,
                modId,
                kindName,
                kindSortId,
                flowName
        );
    }


    public int getFlowId() {
        return flowId;
    }

    public String getFlowName() {
        return flowName;
    }

    public String getKindName() {
        return kindName;
    }

    public int getKindSortId() {
        return kindSortId;
    }

    public int getModId() {
        return modId;
    }

    public String getModName() {
        return modName;
    }
}
