/*
 * Describes one transition between two flow activities: source and target activity ids, a
 * description, an element code, and whether a comment or key is required. Instances come from Gson
 * via the SerializedName keys, from the positional constructor, or from a SOAP reply, and offer
 * only getters afterwards.
 */
package hf.iOffice.module.flow.v2.model.bpm;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class TransitionNode implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("FromActivityId")
    private String fromActivityId;

    @SerializedName("ToActivityId")
    private String toActivityId;

    @SerializedName("Desc")
    private String desc;

    @SerializedName("NeedComment")
    private boolean needComment;

    @SerializedName("ElementCode")
    private String elementCode;

    @SerializedName("NeedKey")
    private boolean needKey;

    /**
     * Note the argument order: the element code comes first, before the from and to ids.
     */
    public TransitionNode(String elemCode, String fromId, String toId, String desc, boolean commentNeeded, boolean keyNeeded) {
        elementCode = elemCode;
        fromActivityId = fromId;
        toActivityId = toId;
        this.desc = desc;
        needComment = commentNeeded;
        needKey = keyNeeded;
    }

    public String getDesc() {
        return desc;
    }

    public String getElementName() {
        // Returns the elementCode field, the value read from ElementCode.
        return elementCode;
    }


    public String getFromActivityId() {
        return fromActivityId;
    }

    public String getToActivityId() {
        return toActivityId;
    }


    public boolean isNeedComment() {
        return needComment;
    }


    public boolean isNeedKey() {
        return needKey;
    }

    public TransitionNode(SoapObject soapObject) {
        fromActivityId = SoapUtils.getString(soapObject, "FromActivityId");
        toActivityId = SoapUtils.getString(soapObject, "ToActivityId");
        desc = SoapUtils.getString(soapObject, "Desc");
        // The two flags are read with SoapUtils.getBoolean and the rest as strings.
        needComment = SoapUtils.getBoolean(soapObject, "NeedComment");
        needKey = SoapUtils.getBoolean(soapObject, "NeedKey");
        elementCode = SoapUtils.getString(soapObject, "ElementCode");
    }
}
