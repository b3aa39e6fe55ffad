/*
 * Wraps the remark text of a flow's UI data, read from the UI_Model child of a FlowActionModel
 * SOAP reply or passed in directly.
 */
package hf.iOffice.module.flow.v2.model.bpm;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;
import com.valdavo.m2.common.helper.StringUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 流程
 */
public class Fl_UI_Model implements Serializable
{
    private static final long serialVersionUID = 1L;

    @SerializedName("Remark")
    private String            remark;


    public Fl_UI_Model ( String remark )
    {
        super ( );
        this.remark = remark;
    }

    public String getRemark ( )
    {
        // Returns "" whenever StringUtils.isEmpty judges the remark empty, so display code gets a
        // plain empty string.
        return StringUtils.isEmpty ( remark ) ? "" : remark;
    }

    public Fl_UI_Model ( SoapObject soapObject )
    {
        super ( );
        remark = SoapUtils.getString ( soapObject, "Remark" );
    }
}
