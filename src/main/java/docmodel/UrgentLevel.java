/*
 * Pairs an urgency id with a name. fromSoap reads both through SoapUtils, and the getters only
 * return the stored values.
 */
package docmodel;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class UrgentLevel {
    public int urgentId;
    public String urgentName;

    public UrgentLevel(int urgentId, String urgentName) {
        this.urgentId = urgentId;
        this.urgentName = urgentName;
    }

    public static UrgentLevel fromSoap(SoapObject item) {
        // The keys "urgentID" and "urgentName" must match exactly, including the upper-case ID.
        return new UrgentLevel(SoapUtils.getInt(item, "urgentID"), SoapUtils.getString(item, "urgentName"));
    }

    public int getUrgentId() {
        return urgentId;
    }

    public String getUrgentName() {
        return urgentName;
    }
}
