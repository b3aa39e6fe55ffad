/*
 * Holds one forum group's numeric id and name, read from the ForumGroupID and Name properties of a
 * SOAP result object.
 */
package app.forum2;

import app.soap.callback.SoapUtils;
import org.ksoap2.serialization.SoapObject;

public class ForumGroup {
    public int groupId;
    public String name;

    public ForumGroup(SoapObject result) {
        this.groupId = SoapUtils.getInt(result, "ForumGroupID");
        this.name = SoapUtils.getString(result, "Name");
    }

    public int getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }
}
