/*
 * A list row for a document. fromSoap reads it with direct SoapObject calls rather than SoapUtils.
 * The status icon comes from a map, supplied by the caller, that links the reply's "StatusImg"
 * text to an int.
 */
package docmodel;

import hf.iOffice.helper.DateFormatter;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class DocListItem {
    public String empName;
    public int empId;
    public String secName;
    public String title;
    public int statusImg;
    public String date;
    public String id;

    public DocListItem(String empName, int empId, String secName, String title, String date, int statusImg, String id) {
        this.empName = empName;
        this.empId = empId;
        this.secName = secName;
        this.title = title;
        this.date = date;
        this.statusImg = statusImg;
        this.id = id;
    }

    public static DocListItem fromSoap(SoapObject item, HashMap<String, Object> images) {

        // Uses "FormattedCDate" through DateFormatter.formatDisplay when present. Otherwise it
        // takes "cdate" from the sixth character on, so a value in "yyyy-MM-dd ..." form loses its
        // year and the dash after it.
        String date = item.hasProperty("FormattedCDate") ? DateFormatter.formatDisplay(item.getProperty("FormattedCDate").toString(), false) : item.getProperty("cdate").toString().substring(5);
        String empName = item.getProperty("EmpName").toString();
        // EmpID must be numeric text, or parseInt throws NumberFormatException.
        int empId = Integer.parseInt(item.getProperty("EmpID").toString());
        String secName = item.getProperty("SecName").toString();
        String title = item.getProperty("Title").toString();
        // The map lookup is cast to int. A StatusImg text that is missing from the map gives null,
        // and unboxing null throws NullPointerException.
        int statusImg = (int) images.get(item.getProperty("StatusImg").toString());
        String id = item.getProperty("id").toString();
        return new DocListItem(empName, empId, secName, title, date, statusImg, id);
    }

    public String getDate() {
        return date;
    }

    public int getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getId() {
        return id;
    }

    public String getSecName() {
        return secName;
    }

    public int getStatusImg() {
        return statusImg;
    }

    public String getTitle() {
        return title;
    }
}
