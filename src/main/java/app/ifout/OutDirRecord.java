/*
 * Represents one out-of-office record decoded from a SOAP node. parse reads each field by its wire
 * key through SoapUtils, builds the nested FlowSelection from the same node, and passes everything
 * to the full constructor in a fixed order. Only flowSelection and ifOutDirId have setters, though
 * every field is public.
 */
package app.ifout;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class OutDirRecord {
  public FlowSelection flowSelection;
  public int cFlowId;
  public int docId;
  public int ifOutDirId;
  public int empId;
  public String empName;
  public String subject;
  public String place;
  public String fDate;
  public String fTime;
  public String tDate;
  public String tTime;
  public boolean finishFlag;
  public boolean allDayFlag;
  public String conMeth;
  public String content;
  public int iodStatus;

  public OutDirRecord() {}

  public String getConMeth() {
    return conMeth;
  }

  public String getContent() {
    return content;
  }

  public int getDocId() {
    return docId;
  }

  public int getEmpId() {
    return empId;
  }

  public String getEmpName() {
    return empName;
  }

  public FlowSelection getFlowSelection() {
    return flowSelection;
  }

  public int getIfOutDirId() {
    return ifOutDirId;
  }

  public int getIodStatus() {
    return iodStatus;
  }

  public String getPlace() {
    return place;
  }

  public String getSubject() {
    return subject;
  }

  public int getCFlowId() {
    return cFlowId;
  }

  public String getFDate() {
    return fDate;
  }

  public String getFTime() {
    return fTime;
  }

  public String getTDate() {
    return tDate;
  }

  public String getTTime() {
    return tTime;
  }

  public boolean isAllDayFlag() {
    return allDayFlag;
  }

  public boolean isFinishFlag() {
    return finishFlag;
  }

  public void setFlowSelection(FlowSelection flowSelection) {
    this.flowSelection = flowSelection;
  }

  public void setIfOutDirId(int ifOutDirId) {
    this.ifOutDirId = ifOutDirId;
  }

  /**
   * Keys must match the server's spelling exactly, including the capitalized FinishFlag and
   * AllDayFlag.
   */
  public static OutDirRecord parse(SoapObject soapObject) {
    // FlowSelection is parsed from this same node, not from a child property. Its isAddFlow, list
    // and ConMeth keys therefore sit beside the record's own fields.
    FlowSelection flowSelection = FlowSelection.parse(soapObject);
    int cFlowId = SoapUtils.getInt(soapObject, "cFlowId");
    int docId = SoapUtils.getInt(soapObject, "docId");
    int ifOutDirId = SoapUtils.getInt(soapObject, "ifOutDirId");
    int empId = SoapUtils.getInt(soapObject, "empId");
    String empName = SoapUtils.getString(soapObject, "empName");
    String subject = SoapUtils.getString(soapObject, "subject");
    String place = SoapUtils.getString(soapObject, "place");
    String fDate = SoapUtils.getString(soapObject, "fDate");
    String fTime = SoapUtils.getString(soapObject, "fTime");
    String tDate = SoapUtils.getString(soapObject, "tDate");
    String tTime = SoapUtils.getString(soapObject, "tTime");
    boolean finishFlag = SoapUtils.getBooleanOr(soapObject, "FinishFlag", false);
    boolean allDayFlag = SoapUtils.getBooleanOr(soapObject, "AllDayFlag", false);
    // This lowercase conMeth key is read separately from the ConMeth key that FlowSelection uses.
    // They are distinct properties, so the record's conMeth and flowSelection.conMeth can hold
    // different values.
    String conMeth = SoapUtils.getString(soapObject, "conMeth");
    String content = SoapUtils.getString(soapObject, "content");
    // Unlike the other ints, iodStatus is read with an explicit fallback of 0.
    int iodStatus = SoapUtils.getIntOr(soapObject, "iodStatus", 0);
    // The arguments are positional, and several adjacent Strings and ints share a type. Swapping
    // two of them, say fDate and tDate, still compiles but stores each in the other's field.
    return new OutDirRecord(flowSelection, cFlowId, docId, ifOutDirId, empId, empName, subject, place, fDate, fTime, tDate, tTime, finishFlag, allDayFlag, conMeth, content, iodStatus);
  }
  public OutDirRecord(FlowSelection flowSelection, int cFlowId, int docId, int ifOutDirId, int empId, String empName, String subject, String place, String fDate, String fTime, String tDate, String tTime, boolean finishFlag, boolean allDayFlag, String conMeth, String content, int iodStatus) {
    this.flowSelection = flowSelection;
    this.cFlowId = cFlowId;
    this.docId = docId;
    this.ifOutDirId = ifOutDirId;
    this.empId = empId;
    this.empName = empName;
    this.subject = subject;
    this.place = place;
    this.fDate = fDate;
    this.fTime = fTime;
    this.tDate = tDate;
    this.tTime = tTime;
    this.finishFlag = finishFlag;
    this.allDayFlag = allDayFlag;
    this.conMeth = conMeth;
    this.content = content;
    this.iodStatus = iodStatus;
  }
}
