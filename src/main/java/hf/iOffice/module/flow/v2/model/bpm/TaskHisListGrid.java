/*
 * Holds one row of a flow task's history: a step name, actor, remark, note, and receive and finish
 * times. The row is filled either by Gson through the SerializedName keys or from a SOAP reply by
 * the SoapObject constructor. The getters prepare values for display, turning JSON date strings
 * into formatted date-times and <br/> tags into newlines. isCurrentStep and toFlowStep read
 * through those getters, so both work on the display forms rather than the raw fields.
 */
package hf.iOffice.module.flow.v2.model.bpm;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;
import com.valdavo.m2.common.helper.DateUtils;
import com.valdavo.m2.common.helper.StringUtils;

import hf.iOffice.helper.DateFormatter;
import hf.iOffice.helper.DateJsonValidator;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.flow.v2.model.FlowStep;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class TaskHisListGrid implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("Index")
    private int index;
    @SerializedName("TokenName")
    private String tokenName;
    @SerializedName("ActorName")
    private String actorName;
    @SerializedName("REMARK")
    private String remark;
    @SerializedName("ReceiveTime")
    private String receiveTime;
    @SerializedName("FinishTime")
    private String finishTime;
    @SerializedName("Note")
    private String note;

    public TaskHisListGrid(int index, String tokenName, String actorName, String remark, String receiveTime, String finishTime, String note) {
        super();
        this.index = index;
        this.tokenName = tokenName;
        this.actorName = actorName;
        this.remark = remark;
        this.receiveTime = receiveTime;
        this.finishTime = finishTime;
        this.note = note;
    }

    public String getActorName() {
        return actorName;
    }

    public String getFinishTime() {
        // Only a non-empty value that DateJsonValidator accepts as a JSON date is parsed and
        // reformatted; any other text, including null or empty, is returned unchanged.
        if (!StringUtils.isEmpty(finishTime) && DateJsonValidator.isDateString(finishTime)) {
            return DateUtils.formatDateTime(DateFormatter.parseJsonDate(finishTime));
        }
        return finishTime;
    }

    public int getIndex() {
        return index;
    }

    public String getNote() {
        // turn <br/> tags into line breaks
        return Utility.safeString(note).replace("<br/>", "\n");
    }

    public String getReceiveTime() {
        if (!StringUtils.isEmpty(receiveTime) && DateJsonValidator.isDateString(receiveTime)) {
            return DateUtils.formatDateTime(DateFormatter.parseJsonDate(receiveTime));
        }
        return receiveTime;
    }

    public String getRemark() {
        // turn <br/> tags into line breaks
        return Utility.safeString(remark).replace("<br/>", "\n");
    }

    public String getTokenName() {
        return tokenName;
    }

    public boolean isCurrentStep() {
        // A step counts as current when it has been received but not yet finished. For example, a
        // receive time with an empty finish time gives true, and both empty gives false.
        return !StringUtils.isEmpty(getReceiveTime()) && StringUtils.isEmpty(getFinishTime());
    }

    /**
     * Convert this instance to a {@link FlowStep}
     */
    public FlowStep toFlowStep() {
        // Passes the getter form of each value, the negation of isCurrentStep, and a constant
        // false to FlowStep.
        return new FlowStep(getTokenName(), getActorName(), getRemark(), getNote(), getReceiveTime(), getFinishTime(), !isCurrentStep(), false);
    }

    public TaskHisListGrid(SoapObject soapObject) {
        index = SoapUtils.getInt(soapObject, "Index");
        tokenName = SoapUtils.getString(soapObject, "TokenName");
        actorName = SoapUtils.getString(soapObject, "ActorName");
        remark = SoapUtils.getString(soapObject, "REMARK");
        // Every T in the time text becomes a space, so an ISO-style value shaped like
        // yyyy-MM-ddTHH:mm:ss reads yyyy-MM-dd HH:mm:ss.
        receiveTime = SoapUtils.getString(soapObject, "ReceiveTime").replace("T", " ");
        finishTime = SoapUtils.getString(soapObject, "FinishTime").replace("T", " ");
        note = SoapUtils.getString(soapObject, "Note");
    }
}
