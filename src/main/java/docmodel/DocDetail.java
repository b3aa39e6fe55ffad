/*
 * One document entry read from a SoapObject: mode, flow name, id, title, employee name, creation
 * date, secName, urgency and status text. fromSoap reformats the date on the way in. checked is
 * the only value with a setter, and fromSoap always starts it at false.
 */
package docmodel;

import hf.iOffice.helper.DateFormatter;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class DocDetail {
    public int modeId ;
    public String flowName ;
    public String docId ;
    public String title ;
    public String empName ;
    public String cDate ;
    public String secName ;
    public String urgent ;
    public String statusText ;
    public boolean checked ;


    /**
     * Takes ten positional arguments, most of them strings. Swapping two of them still compiles,
     * so calls must follow this exact order.
     */
    public DocDetail(int modeId, String flowName, String docId, String title, String empName, String cDate, String secName, String urgent, String statusText, boolean checked) {
        this.modeId = modeId;
        this.flowName = flowName;
        this.docId = docId;
        this.title = title;
        this.empName = empName;
        this.cDate = cDate;
        this.secName = secName;
        this.urgent = urgent;
        this.statusText = statusText;
        this.checked = checked;
    }

    public static DocDetail fromSoap(SoapObject item ){
        int modeId = SoapUtils.getInt(item,"ModeID");
        String flowName = SoapUtils.getString(item,"FlowName");
        // The document id is kept as a String, while modeId is read as an int.
        String docId = SoapUtils.getString(item,"DocID");
        String title = SoapUtils.getString(item,"Title");
        String empName = SoapUtils.getString(item,"EmpName");
        // CDate goes through DateFormatter.reformatDate with the pattern "yyyy-MM-dd HH:mm:ss"
        // before it is stored. getCDate therefore returns the reformatted text, not the raw reply
        // value.
        String cDate = DateFormatter.reformatDate(SoapUtils.getString(item,"CDate"),"yyyy-MM-dd HH:mm:ss");
        // Keys use mixed styles ("ModeID", "secname", "docUrgent", "statusText"), and each must
        // match the reply exactly.
        String secName = SoapUtils.getString(item,"secname");
        String urgent = SoapUtils.getString(item,"docUrgent");
        String statusText = SoapUtils.getString(item,"statusText");
        // Every newly parsed entry starts unchecked.
        return new DocDetail(modeId, flowName, docId, title, empName, cDate, secName, urgent, statusText, false);
    }

    public String getCDate() {
        return cDate;
    }

    public String getDocId() {
        return docId;
    }

    public String getUrgent() {
        return urgent;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getEmpName() {
        return empName;
    }

    public String getFlowName() {
        return flowName;
    }

    public int getModeId() {
        return modeId;
    }

    public String getSecName() {
        return secName;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }
}
