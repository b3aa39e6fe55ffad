/*
 * Represents one node a task can be rolled back to, given by element id, name and prefix. It can
 * be built directly or from a JSON object with getInstance, which reads the same keys
 * PreSelMobileModel uses for employee steps.
 */
package hf.iOffice.module.flow.v2.model.bpm;

import java.io.Serializable;

import org.json.JSONObject;

public class RollBackNode implements Serializable
{
    private static final long       serialVersionUID = 1L;

    private String mElementId;

    private String mElementName;

    private String mPrefix;

    public RollBackNode ( String elemntId, String elementName, String prefix )
    {
        super ( );
        mElementId = elemntId;
        mElementName = elementName;
        mPrefix = prefix;
    }

    /**
     * Returns null instead of throwing when any of ElementId, ElementName or sPrefix is missing or
     * unreadable, so callers must check the result before use.
     */
    public static RollBackNode getInstance ( JSONObject jsonObject )
    {
        try
        {
            String elemntId = jsonObject.getString ( "ElementId" );
            String elementName = jsonObject.getString ( "ElementName" );
            String prefix = jsonObject.getString ( "sPrefix" );
            return new RollBackNode ( elemntId, elementName, prefix );
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public String getElementId ( )
    {
        return mElementId;
    }

    public String getElementName ( )
    {
        return mElementName;
    }

    public String getPrefix ( )
    {
        return mPrefix;
    }
}
