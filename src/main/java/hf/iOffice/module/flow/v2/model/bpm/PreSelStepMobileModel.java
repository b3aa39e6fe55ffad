/*
 * Describes one step offered for pre-selection: its id and name, whether a handler must be chosen
 * in advance, whether several may be chosen, and its default users. PreSelMobileModel creates
 * these while parsing the PreSteps array.
 */
package hf.iOffice.module.flow.v2.model.bpm;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 流程预选实体中的步骤实体。
 */
public class PreSelStepMobileModel implements Serializable
{
    private static final long               serialVersionUID = 1L;

    private String                          mStepId;

    private String                          mStepName;

    private boolean                         mNeedPreEmp;

    private boolean                         mAllowMultiple;

    /**
     * PreSelMobileModel passes an empty list when needPreEmp is false. The constructor stores the
     * list it is given, not a copy, so later changes to that list show here.
     */
    private ArrayList<PreSelStepDefaultUserModel> mUsers;

    public PreSelStepMobileModel ( String stepId, String stepName, boolean needPreEmp, boolean allowMultiple, ArrayList<PreSelStepDefaultUserModel> users )
    {
        super ( );
        mStepId = stepId;
        mStepName = stepName;
        mNeedPreEmp = needPreEmp;
        mAllowMultiple = allowMultiple;
        mUsers = users;
    }

    public String getStepId ( )
    {
        return mStepId;
    }

    public String getStepName ( )
    {
        return mStepName;
    }

    public ArrayList<PreSelStepDefaultUserModel> getUsers ( )
    {
        return mUsers;
    }

    public boolean isAllowMultiple ( )
    {
        return mAllowMultiple;
    }

    public boolean isNeedPreEmp ( )
    {
        return mNeedPreEmp;
    }

}
