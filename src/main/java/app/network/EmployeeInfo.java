/*
 * Base for user records parsed by Gson. Subclasses supply the title, and roles and permissions are
 * null unless a subclass overrides them.
 */
package app.network;

import com.google.gson.annotations.SerializedName;

public abstract class EmployeeInfo {
    @SerializedName("UserName")
    public String userName;
    @SerializedName("EmpId")
    public int empId;

    public abstract String getTitle();
    public String[] getRoles(){
        return null;
    }
    public String[] getPermissions(){
        return null;
    }

}
