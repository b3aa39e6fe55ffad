/*
 * A document summary read by fromSoap through SoapUtils. Every value is stored as received, with
 * no date reformatting. The getters only return the fields.
 */
package docmodel;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class DocSummary {
    public String docId;
    public int modeId;
    public String title;
    public String empName;
    public int empId;
    public String depName;
    public String cDate;
    public String status;
    public String urgent;

    /**
     * The parameter order differs from the field order: empId comes before empName. Callers pass
     * (docId, modeId, title, empId, empName, depName, cDate, status, urgent).
     */
    public DocSummary(String docId, int modeId, String title, int empId, String empName, String depName, String cDate, String status, String urgent) {
        this.docId = docId;
        this.modeId = modeId;
        this.title = title;
        this.empName = empName;
        this.empId = empId;
        this.depName = depName;
        this.cDate = cDate;
        this.status = status;
        this.urgent = urgent;
    }

    public static DocSummary fromSoap(SoapObject item) {
        String docId = SoapUtils.getString(item, "DocID");
        int modeId = SoapUtils.getInt(item, "ModeID");
        String title = SoapUtils.getString(item, "Title");
        String empName = SoapUtils.getString(item, "EmpName");
        int empId = SoapUtils.getInt(item, "EmpID");
        String depName = SoapUtils.getString(item, "DepName");
        // CDate is stored as the raw reply string, with no DateFormatter call.
        String cDate = SoapUtils.getString(item, "CDate");
        // The status field is read from the reply key "dStatus".
        String status = SoapUtils.getString(item, "dStatus");
        String urgent = SoapUtils.getString(item, "docUrgent");
        // empId goes before empName here, to match the constructor signature rather than the order
        // of the reads above.
        return new DocSummary(docId, modeId, title, empId, empName, depName, cDate, status, urgent);

    }

    public String getCDate() {
        return cDate;
    }

    public String getDepName() {
        return depName;
    }

    public String getDocId() {
        return docId;
    }

    public String getUrgent() {
        return urgent;
    }

    public int getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public int getModeId() {
        return modeId;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }
}
