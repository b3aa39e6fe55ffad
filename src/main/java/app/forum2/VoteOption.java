/*
 * Holds one vote choice: its id, label, share as an integer percent and vote count, built by
 * fromSoap from the opTionID, opTionName, percent and num properties.
 */
package app.forum2;

import app.soap.callback.SoapUtils;
import org.ksoap2.serialization.SoapObject;

public class VoteOption {
    public int optionId;
    public String optionName;
    public int percent;
    public int num;

    public VoteOption(int optionId, String optionName, int percent, int num) {
        this.optionId = optionId;
        this.optionName = optionName;
        this.percent = percent;
        this.num = num;
    }

    /**
     * The keys keep the reply's own spelling, with a capital T in opTion.
     */
    public static VoteOption fromSoap(SoapObject option) {
        int optionId = SoapUtils.getInt(option, "opTionID");
        String optionName = SoapUtils.getString(option, "opTionName");
        int percent = SoapUtils.getInt(option, "percent");
        int num = SoapUtils.getInt(option, "num");
        return new VoteOption(optionId, optionName, percent, num);
    }

    public int getNum() {
        return num;
    }

    public int getOptionId() {
        return optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public int getPercent() {
        return percent;
    }

    /**
     * Leaves every field at its default, 0 for numbers and null for the name.
     */
    public VoteOption() {}
}
