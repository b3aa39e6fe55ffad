/*
 * Holds one employee step element offered for pre-selection, as element id, name and prefix.
 * PreSelMobileModel builds these from the PreEmpSteps entries; the class has no setters, so values
 * are fixed at construction.
 */
package hf.iOffice.module.flow.v2.model.bpm;

import java.io.Serializable;

public class PreSelEmpModel implements Serializable
{

    private static final long       serialVersionUID = 1L;

    private String mElementId;

    private String mElementName;

    private String mPrefix;

    public PreSelEmpModel ( String elemntId, String elementName, String prefix )
    {
        super ( );
        mElementId = elemntId;
        mElementName = elementName;
        mPrefix = prefix;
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
