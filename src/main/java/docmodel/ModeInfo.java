/*
 * A mode id plus a boolean flag. fromSoap reads "ModeID" and "IsHasSecrect" from a SoapObject, and
 * NewDocDetail.fromSoap uses it to parse its "property" child.
 */
package docmodel;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class ModeInfo {
    public int modeId;

    public boolean hasSecret;

    public static ModeInfo fromSoap(SoapObject item) {
        int modeId = SoapUtils.getInt(item, "ModeID");
        // The key is spelled "IsHasSecrect" and must stay as written to be found.
        boolean hasSecret = SoapUtils.getBoolean(item, "IsHasSecrect");
        return new ModeInfo(modeId, hasSecret);

    }

    public int getModeId() {
        return modeId;
    }

    public boolean isHasSecret() {
        return hasSecret;
    }

    /**
     * The no-argument constructor leaves modeId at 0 and hasSecret at false.
     */
    public ModeInfo() {
    }

    public ModeInfo(int modeId, boolean hasSecret) {
        this.modeId = modeId;
        this.hasSecret = hasSecret;
    }
}
