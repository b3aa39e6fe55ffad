/*
 * Represents one employee's link to a schedule, read from a SOAP row, and turns its status code
 * into display text. Status -1 and 0 map to fixed labels, while 1 exposes the confirmation date
 * and the employee's own note. Any other code gives an empty note and no date.
 */
package hf.iOffice.module.schedule.v2.model;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;
import com.valdavo.m2.common.helper.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import model2.BaseModel;

import hf.iOffice.helper.DateFormatter;

import java.io.Serializable;
import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class ScheduleEmp extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("ScheduleID")
    private int id;
    @SerializedName("EmpID")
    private int empId;
    @SerializedName("EmpName")
    private String empName;
    @SerializedName("Status")
    private int status;
    @SerializedName("ConfDate")
    private String confDate;
    @SerializedName("Note")
    private String note;

    public ScheduleEmp(SoapObject soapObject) {
        // The SOAP key is lowercase "id", while the Gson key for the same field is ScheduleID.
        this.id = SoapUtils.getInt(soapObject, "id");
        this.empId = SoapUtils.getInt(soapObject, "EmpID");
        this.empName = SoapUtils.getString(soapObject, "EmpName");
        this.status = SoapUtils.getInt(soapObject, "Status");
        // Takes its value from the FormattedConfDate key, not ConfDate.
        this.confDate = SoapUtils.getString(soapObject, "FormattedConfDate");
        this.note = SoapUtils.getString(soapObject, "Note");
    }


    public int getId() {
        return id;
    }

    public int getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public int getStatus() {
        return status;
    }

    @Nullable
    public String getConfirmDate() {
        // Returns null unless status is 1, so callers must handle a missing date.
        if (status != 1)
            return null;
        // The "T" separator is turned into a space before parsing, the same way Schedule parses
        // its dates.
        Date conDate = DateUtils.parseDate(confDate.replace("T", " "));
        return DateFormatter.formatDisplayDate(conDate);
    }
    public @NonNull String getNote() {
        // Status -1 and 0 give fixed labels, 1 gives the stored note, and any other value gives an
        // empty string.
        switch (status) {
            case -1:
                return "未读";
            case 0:
                return "已读";
            case 1:
                return note;
            default: return "";
        }
    }
}
