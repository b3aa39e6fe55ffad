/*
 * Flags which flow operations the current user may perform on a task: sign, add-sign, deliver,
 * redirect, reject, rollback, save and countersign. Every flag starts as false and is filled
 * either by the constructor that takes a SOAP object or by Gson through the @SerializedName keys.
 * The string constants serve as both the SOAP property names and the JSON keys, so the two sources
 * share one set of names. FlowActionModel builds one of these for each task and falls back to the
 * no-argument form when the reply carries no rights.
 */
package hf.iOffice.module.flow.v2.model.bpm;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 流程操作控制实体
 */
public class ActionRight implements Serializable
{

    // 签批
    public static final String          SIGN_ACT             = "SignAct";

    // 加签
    public static final String          ADD_SIGN_ACT         = "AddSignAct";

    // 分发
    public static final String          DELIVER_ACT          = "DeliverAct";

    // 转办
    public static final String          REDIRECT_ACT         = "RedirectAct";

    // 否决
    public static final String          REJECT_ACT           = "RejectAct";

    // 撤回
    public static final String          ROLLBACK_ACT         = "RollbackAct";

    // 保存
    public static final String          SAVE_ACT             = "SaveAct";

    // 会签
    public static final String          COMSIGN_ACT          = "ComsignAct";

    private static final long           serialVersionUID     = 1L;

    /**
     * Each annotation reuses the same constant that the SOAP constructor reads, so renaming a
     * constant changes the JSON key and the SOAP key together.
     */
    @SerializedName(SIGN_ACT)
    public boolean                      signAct              = false;

    @SerializedName(ADD_SIGN_ACT)
    public boolean                      addSignAct           = false;

    @SerializedName(DELIVER_ACT)
    public boolean                      deliverAct           = false;

    @SerializedName(REDIRECT_ACT)
    public boolean                      redirectAct          = false;

    @SerializedName(REJECT_ACT)
    public boolean                      rejectAct            = false;

    @SerializedName(ROLLBACK_ACT)
    public boolean                      rollbackAct          = false;

    @SerializedName(SAVE_ACT)
    public boolean                      saveAct              = false;

    @SerializedName(COMSIGN_ACT)
    public boolean                      comSignAct           = false;

    /**
     * Leaves every right false; FlowActionModel uses this when the ActionRight property is absent
     * or its own reference is null.
     */
    public ActionRight ( )
    {
        super ( );
    }

    public boolean isAddSignAct ( )
    {
        return addSignAct;
    }

    public boolean isComSignAct ( )
    {
        return comSignAct;
    }

    public boolean isRejectAct ( )
    {
        return rejectAct;
    }

    public boolean isRollbackAct ( )
    {
        return rollbackAct;
    }

    public boolean isSaveAct ( )
    {
        return saveAct;
    }

    public boolean isSignAct ( )
    {
        return signAct;
    }

    /**
     * Overwrites all eight defaults, one SoapUtils.getBoolean call per constant. deliverAct and
     * redirectAct have no is-getter and are read through the public fields.
     */
    public ActionRight ( SoapObject soapObject )
    {
        super ( );

        signAct = SoapUtils.getBoolean( soapObject, SIGN_ACT );
        addSignAct = SoapUtils.getBoolean( soapObject, ADD_SIGN_ACT );
        deliverAct = SoapUtils.getBoolean( soapObject, DELIVER_ACT );
        redirectAct = SoapUtils.getBoolean( soapObject, REDIRECT_ACT );
        rejectAct = SoapUtils.getBoolean( soapObject, REJECT_ACT );
        rollbackAct = SoapUtils.getBoolean( soapObject, ROLLBACK_ACT );
        saveAct = SoapUtils.getBoolean( soapObject, SAVE_ACT );
        comSignAct = SoapUtils.getBoolean( soapObject, COMSIGN_ACT );
    }
}
