/*
 * Holds the reference data of a flow task: version, task id, token id, flow module code and a
 * numeric process show type. It is filled from the Fl_Ref_Model child of a FlowActionModel SOAP
 * reply or built directly, and the SOAP property names match the Gson keys.
 */
package hf.iOffice.module.flow.v2.model.bpm;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 流程引用实体。
 */
public class Fl_Ref_Model implements Serializable
{

    private static final long serialVersionUID = 1L;

    @SerializedName("Version")
    private String            version;

    @SerializedName("TaskID")
    private String            taskId;

    @SerializedName("TokenID")
    private String            tokenId;

    @SerializedName("FlowMod")
    private String            flowMod;

    @SerializedName("ProcessShowType")
    private int               processShowType;


    public Fl_Ref_Model ( String version, String taskId, String tokenId, String flowMod, int processShowType )
    {
        super ( );
        this.version = version;
        this.taskId = taskId;
        this.tokenId = tokenId;
        this.flowMod = flowMod;
        this.processShowType = processShowType;
    }

    public String getFlowMod ( )
    {
        return flowMod;
    }

    public int getProcessShowType ( )
    {
        return processShowType;
    }

    public String getTaskId ( )
    {
        return taskId;
    }

    /**
     * The getter follows the TokenID spelling of the SOAP key, while the field is named tokenId.
     */
    public String getTokenID ( )
    {
        return tokenId;
    }


    public String getVersion ( )
    {
        return version;
    }

    /**
     * All ids stay strings exactly as sent; processShowType is the only number, read with
     * SoapUtils.getInt.
     */
    public Fl_Ref_Model ( SoapObject soapObject )
    {
        super ( );
        version = SoapUtils.getString ( soapObject, "Version" );
        taskId = SoapUtils.getString ( soapObject, "TaskID" );
        tokenId = SoapUtils.getString ( soapObject, "TokenID" );
        flowMod = SoapUtils.getString ( soapObject, "FlowMod" );
        processShowType = SoapUtils.getInt ( soapObject, "ProcessShowType" );
    }
}
