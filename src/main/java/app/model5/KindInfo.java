/*
 * Pairs a kind id with its name; parse reads them from the "KindID" and "KindName" properties of a
 * SOAP object and passes them to the constructor.
 */
package app.model5;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class KindInfo {
    public int kindId;
    public String kindName;

    public KindInfo(int kindId, String kindName) {
        this.kindId = kindId;
        this.kindName = kindName;
    }

    public static KindInfo parse(SoapObject obj) {
        int kindId = SoapUtils.getInt(obj, "KindID");
        String kindName = SoapUtils.getString(obj, "KindName");
        return new KindInfo(kindId, kindName);
    }

    public int getKindId() {
        return kindId;
    }

    public String getKindName() {
        return kindName;
    }
}
