/*
 * Holds an employee id, a name and two flags for a message label entry. Gson builds it through the
 * annotated names, or it is built from a SoapObject.
 */
package hf.iOffice.module.message.v2.model;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class MsgLabel implements Serializable {

    @SerializedName("EmpId")
    private int empId;

    @SerializedName("Name")
    private String name;

    @SerializedName("LabeledFlag")
    private boolean labeledFlag;

    @SerializedName("UnSealFlag")
    private boolean unSealFlag;

    public MsgLabel(int empId, String name, boolean labeledFlag,
                    boolean unSealFlag) {
        this.empId = empId;
        this.name = name;
        this.labeledFlag = labeledFlag;
        this.unSealFlag = unSealFlag;
    }

    public int getEmpId() {
        return empId;
    }

    public String getName() {
        return name;
    }

    public boolean isLabeledFlag() {
        return labeledFlag;
    }

    public boolean isUnSealFlag() {
        return unSealFlag;
    }

    public MsgLabel(SoapObject so) {
        this.empId = SoapUtils.getInt(so, "EmpId");
        this.name = SoapUtils.getString(so, "Name");
        // The SOAP constructor stores both flags inverted from the response, and reads LabeledFlag
        // only when the inverted UnSealFlag is true. Trace: UnSealFlag false gives unSealFlag true
        // and labeledFlag = !LabeledFlag; UnSealFlag true leaves labeledFlag false.
        this.unSealFlag = !SoapUtils.getBoolean(so, "UnSealFlag");
        if (unSealFlag)
            this.labeledFlag = !SoapUtils.getBoolean(so, "LabeledFlag");
    }
}
