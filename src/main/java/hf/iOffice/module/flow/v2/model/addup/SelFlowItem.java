/*
 * Holds one selectable flow entry, made of a numeric flow id, flow name, module code and kind id,
 * built either directly or from a SOAP reply through getInstance. The module name is not part of
 * the SOAP read: it stays null until setModName is called, so callers that show it must set it
 * first.
 */
package hf.iOffice.module.flow.v2.model.addup;

import app.soap.callback.SoapUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class SelFlowItem implements Serializable
{
    private static final long   serialVersionUID = 1L;

    private int                 flowId;
    private String              flowName;
    private String              modCode;
    private int                 kindId;

    private String              modName;

    public SelFlowItem ( int flowId, String flowName, String modCode, int kindId )
    {
        super ( );
        this.flowId = flowId;
        this.flowName = flowName;
        this.modCode = modCode;
        this.kindId = kindId;
    }

    /**
     * Reads the four values by the exact property names flowId, flowName, modCode and kindId, then
     * passes them to the constructor; modName is left unset.
     */
    public static SelFlowItem getInstance ( SoapObject soapObject )
    {
        int flowId = SoapUtils.getInt( soapObject, "flowId" );
        String flowName = SoapUtils.getString( soapObject, "flowName" );
        String modCode = SoapUtils.getString( soapObject, "modCode" );
        int kindId = SoapUtils.getInt( soapObject, "kindId" );

        return new SelFlowItem( flowId, flowName, modCode, kindId );
    }

    public int getFlowId ( )
    {
        return flowId;
    }

    public String getFlowName ( )
    {
        return flowName;
    }

    public String getModCode ( )
    {
        return modCode;
    }

    /**
     * The value passed in, named modDesc here, is stored as the module name returned by
     * getModName.
     */
    public void setModName ( String modDesc )
    {
        this.modName = modDesc;
    }

    public String getModName ( )
    {

        return modName;
    }
}
