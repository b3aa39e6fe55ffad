/*
 * Holds the per-message permission and display flags. Gson fills it from JSON through the
 * annotated names, or it is built from a ksoap2 SoapObject. There are three construction paths,
 * each with different defaults: the no-argument one, the four-flag one that keeps the field
 * initializers, and the SoapObject one. The SoapObject path chains to the four-flag one, then
 * overwrites each remaining flag from the response, using a per-key default when a key is absent.
 * After construction, only the concern state and the two display flags can be changed.
 */
package hf.iOffice.module.message.v2.model;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class MsgActionRight implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("CanDelMsg")
    private boolean canDelMsg = false;
    @SerializedName("CanForward")
    private boolean canForward = false;
    @SerializedName("CanDownAtt")
    private boolean canDownAtt = true;
    @SerializedName("showSendSms")
    private boolean showSendSms = true;//显示手机短信
    @SerializedName("operatingShowText")
    private boolean operatingShowText = false;

    @SerializedName("CanAddEmp")
    private boolean canAddEmp = false;
    @SerializedName("CanConfirmMsg")
    private boolean canConfirmMsg = false;
    @SerializedName("CanReconfirmMsg")
    private boolean canReConfirmMsg = false;
    @SerializedName("CanUploadAtt")
    private boolean canUploadAtt = false;

    /**
     * These two have no initializer, so they are false after the four-flag constructor, while the
     * no-argument and SoapObject constructors default them to true.
     */
    @SerializedName("CanUploadFile")
    private boolean canUploadFile;
    @SerializedName("CanUploadVideo")
    private boolean canUploadVideo;

    /**
     * These four fields and maxEmpValue carry no SerializedName, so Gson maps them by their field
     * names.
     */
    private boolean edit = false;
    private boolean isApproveMode = false;//是否审批模式
    private boolean isCanAddApproveEmp = false;//是否可以增加审批人
    private boolean isNeedApprove = false;

    private int maxEmpValue;// 可增加多少人
    /**
     * setConcerned sets this to 1, setUnConcern to 0, and the SoapObject constructor to -1 when
     * "Concern" is missing.
     */
    @SerializedName("Concern")
    private int concern;// 关注状态

    /**
     * Gson instantiates through this constructor when deserializing, so these values are the
     * defaults for any flag absent from the JSON; showSendSms and operatingShowText keep their
     * initializers, true and false.
     */
    public MsgActionRight() {
        this.canAddEmp = false;
        this.canConfirmMsg = false;
        this.canDelMsg = false;
        this.canDownAtt = false;
        this.canForward = false;
        this.canReConfirmMsg = false;
        this.canUploadAtt = false;
        this.edit = false;
        this.isApproveMode = false;
        this.isCanAddApproveEmp = false;
        this.isNeedApprove = false;
        this.canUploadFile = true;
        this.canUploadVideo = true;
    }

    public int getConcern() {
        return concern;
    }

    public int getMaxEmpValue() {
        return maxEmpValue;
    }

    public boolean isApproveMode() {
        return isApproveMode;
    }

    public boolean isCanAddApproveEmp() {
        return isCanAddApproveEmp;
    }

    public boolean isCanAddEmp() {
        return canAddEmp;
    }

    public boolean isCanConfirmMsg() {
        return canConfirmMsg;
    }

    public boolean isCanDelMsg() {
        return canDelMsg;
    }

    public boolean isCanDownAtt() {
        return canDownAtt;
    }

    /**
     * 是否可以编辑
     */
    public boolean isCanEdit() {
        return edit;
    }

    public boolean isCanForward() {
        return canForward;
    }

    public boolean isCanReConfirmMsg() {
        return canReConfirmMsg;
    }

    public boolean isCanUploadAtt() {
        return canUploadAtt;
    }

    public boolean isCanUploadFile() {
        return canUploadFile;
    }

    public boolean isCanUploadVideo() {
        return canUploadVideo;
    }

    public boolean isNeedApprove() {
        return isNeedApprove;
    }

    public boolean isOperatingShowText() {
        return operatingShowText;
    }

    public boolean isShowSendSms() {
        return showSendSms;
    }

    public void setConcerned() {
        this.concern = 1;
    }

    public void setOperatingShowText(boolean operatingShowText) {
        this.operatingShowText = operatingShowText;
    }

    public void setShowSendSms(boolean showSendSms) {
        this.showSendSms = showSendSms;
    }

    public void setUnConcern() {

        this.concern = 0;
    }

    /**
     * Does not call the no-argument constructor, so untouched flags keep their initializers:
     * canDownAtt and showSendSms are true, the rest are false, and maxEmpValue and concern are 0.
     */
    public MsgActionRight(boolean canConfirmMsg, boolean canReConfirmMsg, boolean canAddEmp, boolean canUploadAtt) {
        this.canConfirmMsg = canConfirmMsg;
        this.canReConfirmMsg = canReConfirmMsg;
        this.canAddEmp = canAddEmp;
        this.canUploadAtt = canUploadAtt;
    }

    public MsgActionRight(SoapObject so, boolean canConfirmMsg, boolean canReConfirmMsg, boolean canAddEmp, boolean canUploadAtt) {
        this(canConfirmMsg, canReConfirmMsg, canAddEmp, canUploadAtt);
        // Keys are looked up by exact name, and their casing differs from the JSON names, for
        // example "canDelMsg" here versus "CanDelMsg" for Gson.
        this.canDelMsg = SoapUtils.getBoolean(so, "canDelMsg");
        this.canForward = SoapUtils.getBoolean(so, "canForward");
        this.canDownAtt = SoapUtils.getBooleanOr(so, "canDownAtt", true);
        this.maxEmpValue = SoapUtils.getIntOr(so, "maxEmpValue", 0);
        this.edit = SoapUtils.getBooleanOr(so, "Edit", false);
        this.isApproveMode = SoapUtils.getBooleanOr(so, "isApproveMode", false);
        this.isCanAddApproveEmp = SoapUtils.getBooleanOr(so, "isCanAddApproveEmp", false);
        this.isNeedApprove = SoapUtils.getBooleanOr(so, "isNeedApprove", false);
        this.concern = SoapUtils.getIntOr(so, "Concern", -1);
        // The value passed in from the parent message is only the fallback; a "CanUploadAtt" entry
        // inside this object overrides it.
        this.canUploadAtt = SoapUtils.getBooleanOr(so, "CanUploadAtt", canUploadAtt);

        this.canUploadVideo = SoapUtils.getBooleanOr(so, "CanUploadVideo", true);
        this.canUploadFile = SoapUtils.getBooleanOr(so, "CanUploadFile", true);
        //控制发送手机短信功能是否展示
        this.showSendSms = SoapUtils.getBooleanOr(so, "showSendSms", true);
        this.operatingShowText = SoapUtils.getBooleanOr(so, "operatingShowText", false);
    }

}
