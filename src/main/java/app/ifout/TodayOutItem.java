/*
 * Holds one employee's out entry for today. parse builds it from a SOAP node, and
 * DepartmentOutDirs collects these entries into a department's list.
 */
package app.ifout;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class TodayOutItem {
  public int ifOutDirId;
  public int empId;
  public String empName;
  public String subject;
  public String timeOut;

  public TodayOutItem() {}

  public static TodayOutItem parse(SoapObject s) {
    // The id key is written ifoutdirId here, differing in case from the ifOutDirId key that
    // OutDirRecord reads. Each parser looks up only its own spelling.
    int ifOutDirId = SoapUtils.getInt(s, "ifoutdirId");
    int empId = SoapUtils.getInt(s, "empId");
    String empName = SoapUtils.getString(s, "empName");
    String subject = SoapUtils.getString(s, "subject");
    String timeOut = SoapUtils.getString(s, "timeOut");
    return new TodayOutItem(ifOutDirId, empId, empName, subject, timeOut);
  }
  public int getEmpId() {
    return empId;
  }

  public String getEmpName() {
    return empName;
  }

  public int getIfOutDirId() {
    return ifOutDirId;
  }

  public String getSubject() {
    return subject;
  }

  public String getTimeOut() {
    return timeOut;
  }

  public TodayOutItem(int ifOutDirId, int empId, String empName, String subject, String timeOut) {
    this.ifOutDirId = ifOutDirId;
    this.empId = empId;
    this.empName = empName;
    this.subject = subject;
    this.timeOut = timeOut;
  }
}
