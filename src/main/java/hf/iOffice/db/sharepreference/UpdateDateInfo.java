/*
 * Keeps sync times for employee data, branch and department data and a schedule as strings in the
 * private UpdateDateInfo preferences file, and keeps an employee change ID as an int in a second
 * private file. The getters return an empty string, or 0 for the ID, when nothing has been stored.
 */
package hf.iOffice.db.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdateDateInfo {

	
	public static final String PRE_CP_SCHEDULE = "CpSchedule";
	/*记录人员信息、部门信息的最新修改时间*/
	public final static String PRE_EMP_INFOS = "EmpInfo";		//人员信息的更新时间
	public final static String PRE_BRANCHES_INFOS = "BranchDepInfo"; //branches+departments的信息更新时间
	private static final String PRE_NAME = "UpdateDateInfo";
	
	private static final String PRE_CHANGEID = "EmpInfoChangeID";	//人员信息的变动ID
	
	public static String getEmpInfosUpdateTime (Context c){
		SharedPreferences p = c.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
		return p.getString(PRE_EMP_INFOS, "");
	}
	/**得到branchdepartment表的最后更新时间*/
	public static String getBranchesInfosUpdateTime (Context c){
		SharedPreferences p = c.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
		return p.getString(PRE_BRANCHES_INFOS, "");
	}
	
	/**
	 * whichOne must be one of the three PRE_ constants; any other key writes nothing, though
	 * commit still runs. commit is synchronous, so the value is on disk when this returns.
	 */
	public static void update(Context c, String whichOne, String time){
  	SharedPreferences filter=c.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor fe=filter.edit();
    if (whichOne.equals(PRE_CP_SCHEDULE))
    	fe.putString(PRE_CP_SCHEDULE, time);
    else if (whichOne.equals(PRE_BRANCHES_INFOS))
    	fe.putString(PRE_BRANCHES_INFOS, time);
    else if (whichOne.equals(PRE_EMP_INFOS))
    	fe.putString(PRE_EMP_INFOS, time);
    fe.commit();
	}
	
	/**
	 * Sets the three times to empty strings instead of removing them, so the getters return the
	 * same value as for a key never set. The change ID lives in its own file and is left as it
	 * was.
	 */
	public static void deleteAll(Context c){
  	SharedPreferences filter=c.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor fe=filter.edit();
    fe.putString(PRE_CP_SCHEDULE, "");
    fe.putString(PRE_EMP_INFOS, "");
    fe.putString(PRE_BRANCHES_INFOS, "");
    fe.commit();
	}
	
	//ID放在了单独的Preference下面
	public static int getEmpInfosChangeId(Context c){
		SharedPreferences p = c.getSharedPreferences(PRE_CHANGEID, Context.MODE_PRIVATE);
		return p.getInt(PRE_CHANGEID, 0);
	}
	
	/**
	 * Writes to the separate PRE_CHANGEID file, so deleteAll never resets this value.
	 */
	public static void updateChangeId(Context c, int changeID){
		SharedPreferences filter=c.getSharedPreferences(PRE_CHANGEID, Context.MODE_PRIVATE);
	    SharedPreferences.Editor fe=filter.edit();
	    fe.putInt(PRE_CHANGEID, changeID);
	    fe.commit();
	}
}
