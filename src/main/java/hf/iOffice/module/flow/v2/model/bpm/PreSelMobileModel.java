/*
 * Parses the JSON pre-selection string for a flow transition into two flags, the from and to
 * activity ids, a list of steps with their default users and a list of employee step elements. All
 * parsing happens in the constructor; the getters only return what it built. Any parse failure
 * resets every field to a neutral value (false, empty string, empty lists), so the object stays
 * usable but carries no pre-selection.
 */
package hf.iOffice.module.flow.v2.model.bpm;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 流程预选实体。
 */
public class PreSelMobileModel implements Serializable
{
    private static final long               serialVersionUID = 1L;

    //是否多步骤
    private boolean                         mutilStep;

    //是否多经办人
    private boolean                         mutilStepEmp;

    private String                          fromActivityId;

    private String                          toActivityId;

    private ArrayList<PreSelStepMobileModel> preSteps;

    private ArrayList<PreSelEmpModel>        preEmpSteps;

    public PreSelMobileModel ( String mobileString )
    {
        super ( );

        try
        {
            // The cast needs the top-level JSON value to be an object; an array or bare value
            // throws ClassCastException, which the catch below treats like any other parse error.
            JSONObject jsonObject = (JSONObject) new JSONTokener ( mobileString ).nextValue ( );
            mutilStep = jsonObject.getBoolean ( "mutilStep" );
            mutilStepEmp = jsonObject.getBoolean ( "mutilStepEmp" );
            fromActivityId = jsonObject.getString ( "FromActivityId" );
            toActivityId = jsonObject.getString ( "ToActivityId" );

            preSteps = new ArrayList<> ( );
            // PreSteps is parsed only when it is a JSON array, so a JSON null leaves the list
            // empty. A missing key makes get throw, which sends control to the catch.
            if (jsonObject.get ( "PreSteps" ).getClass ( ) == JSONArray.class)
            {
                JSONArray jsonArray = jsonObject.getJSONArray ( "PreSteps" );
                JSONObject jsonTemp;
                JSONArray usersJsonArray;
                JSONObject userJsonTemp;
                for (int i = 0; i < jsonArray.length ( ); i++)
                {
                    jsonTemp = (JSONObject) jsonArray.get ( i );
                    String sStepId = jsonTemp.getString ( "StepId" );
                    String sStepName = jsonTemp.getString ( "StepName" );
                    boolean sNeedPreEmp = jsonTemp.getBoolean ( "NeedPreEmp" );
                    boolean sAllowMultiple = jsonTemp.getBoolean ( "AllowMultiple" );
                    ArrayList<PreSelStepDefaultUserModel> users = new ArrayList<> ( );
                    // Users is read only for steps that need a pre-selected employee; other steps
                    // get an empty list even if the JSON has users for them.
                    if (sNeedPreEmp)
                    {
                        usersJsonArray = jsonTemp.getJSONArray ( "Users" );
                        for (int j = 0; j < usersJsonArray.length ( ); j++)
                        {
                            userJsonTemp = (JSONObject) usersJsonArray.get ( j );
                            PreSelStepDefaultUserModel preSelStepDefaultUserModel = new PreSelStepDefaultUserModel ( userJsonTemp.getString ( "LoginName" ), userJsonTemp.getString ( "EmpId" ) );
                            users.add ( preSelStepDefaultUserModel );
                        }
                    }
                    preSteps.add ( new PreSelStepMobileModel ( sStepId, sStepName, sNeedPreEmp, sAllowMultiple, users ) );
                }
            }

            preEmpSteps = new ArrayList<> ( );
            // Same guard as PreSteps. An error here also reaches the catch, which discards the
            // steps already built above.
            if (jsonObject.get ( "PreEmpSteps" ).getClass ( ) == JSONArray.class)
            {
                JSONArray jsonArray = jsonObject.getJSONArray ( "PreEmpSteps" );
                JSONObject item;
                for (int i = 0; i < jsonArray.length ( ); i++)
                {
                    item = (JSONObject) jsonArray.get ( i );
                    String elementId = item.getString ( "ElementId" );
                    String elementName = item.getString ( "ElementName" );
                    // This key alone carries the s prefix, sPrefix; RollBackNode reads the same
                    // name.
                    String prefix = item.getString ( "sPrefix" );
                    preEmpSteps.add ( new PreSelEmpModel ( elementId, elementName, prefix ) );
                }

            }

        }
        catch (Exception e)
        {
            // Results are all or nothing: even if the flags and ids were read before the error,
            // all six fields are reset together, so the lists are never null and the object is
            // never half filled.
            mutilStep = false;
            mutilStepEmp = false;
            fromActivityId = "";
            toActivityId = "";
            preEmpSteps = new ArrayList<> ( );
            preSteps = new ArrayList<> ( );
        }
    }

    public String getFromActivityId ( )
    {
        return fromActivityId;
    }

    public ArrayList<PreSelEmpModel> getPreEmpSteps ( )
    {
        return preEmpSteps;
    }

    public ArrayList<PreSelStepMobileModel> getPreSteps ( )
    {
        return preSteps;
    }

    public String getToActivityId ( )
    {
        return toActivityId;
    }

    public boolean isMutilStep ( )
    {
        return mutilStep;
    }

    public boolean isMutilStepEmp ( )
    {
        return mutilStepEmp;
    }
}
