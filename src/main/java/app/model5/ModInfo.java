/*
 * Holds a module's id, code and name; parse reads them from a SOAP object's "id", "ModCode" and
 * "ModName" properties.
 */
package app.model5;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class ModInfo {
    public int id;
    public String modCode;
    public String modName;

    /**
     * Code and name are both strings, so their argument order is not checked by type.
     */
    public ModInfo(int id, String modCode, String modName) {
        this.id = id;
        this.modCode = modCode;
        this.modName = modName;
    }

    public static ModInfo parse(SoapObject obj) {
        int id = SoapUtils.getInt(obj, "id");
        String modCode = SoapUtils.getString(obj, "ModCode");
        String modName = SoapUtils.getString(obj, "ModName");
        return new ModInfo(id, modCode, modName);
    }


    public int getId() {
        return id;
    }

    public String getModCode() {
        return modCode;
    }

    public String getModName() {
        return modName;
    }
}
