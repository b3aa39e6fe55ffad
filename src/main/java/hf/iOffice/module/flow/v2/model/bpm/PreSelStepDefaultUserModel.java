/*
 * Pairs a login name with an employee id as one default user of a pre-selection step, read from a
 * step's Users array by PreSelMobileModel; there are no setters, so values are fixed at
 * construction.
 */
package hf.iOffice.module.flow.v2.model.bpm;

import java.io.Serializable;

public class PreSelStepDefaultUserModel implements Serializable
{

    private static final long       serialVersionUID = 1L;

    private String mLoginName;

    private String mEmpId;

    public PreSelStepDefaultUserModel ( String loginName, String empId )
    {
        super ( );
        mLoginName = loginName;
        mEmpId = empId;
    }

    public String getEmpId ( )
    {
        return mEmpId;
    }

    public String getLoginName ( )
    {
        return mLoginName;
    }

}
