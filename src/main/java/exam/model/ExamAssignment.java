/*
 * Holds one exam-paper assignment read from a SOAP response: fromSoap pulls each field out of a
 * SoapObject by key through SoapUtils and hands the values to the full constructor. Every field is
 * public and also has a getter, so callers can read or overwrite values directly. Nothing here
 * validates, converts or derives any value: dates stay as the strings the server sent.
 */
package exam.model;

import app.soap.callback.SoapUtils;
import org.ksoap2.serialization.SoapObject;

/** 
 * 试卷分配信息类
 *
 */
public class ExamAssignment {
	
	/** 
	 * 答题卡编号 
	 */
	public int exDaId ;
	/** 
	 * 试卷编号 
	 */
	public int examId;
	/** 
	 * 试卷主题 
	 */
	public String title;
	/** 
	 * 考试时间 - 起始 
	 */
	public String fromDate;
	/** 
	 * 考试时间 - 结束 
	 */
	public String toDate;
	/** 
	 * 分配人编号 
	 */
	public int cEmpId;
	/** 
	 * 分配人姓名
	 */
	public String cEmpName;
	/** 
	 * 分配时间
	 */
	public String cDate;
	/** 
	 * 分配说明
	 */
	public String note;
	/** 
	 * 考试模式
	 */
	public int mode;
	/** 
	 * 考试用时
	 */
	public int paperTime = -1;
	/** 
	 * 考试结果显示方式
	 */
	public int resultType = -1;
	
	/** 
	 * 试卷分配状态
	 */
	public int status;
	
	/**
	 * The -1 defaults of paperTime and resultType only survive on this path; fromSoap always
	 * passes values read from the response, and those replace them.
	 */
	public ExamAssignment(){
		
	}
	
    /**
     * The server keys differ in spelling from the fields (exDaID, examID, examTitle, examFDate,
     * examTDate), so a key here has to match the response, not the field name.
     */
    public static ExamAssignment fromSoap(SoapObject object) {
    	int exDaId = SoapUtils.getInt(object, "exDaID");
    	int examId = SoapUtils.getInt(object, "examID");
        String title = SoapUtils.getString(object, "examTitle");
        String fromDate = SoapUtils.getString(object, "examFDate");
        String toDate = SoapUtils.getString(object, "examTDate");
        
        int cEmpId = SoapUtils.getInt(object, "cEmpID");
        String cEmpName = SoapUtils.getString(object, "cEmpName");
        String cDate = SoapUtils.getString(object, "cDate");
        String note = SoapUtils.getString(object, "note");
        int mode = SoapUtils.getInt(object, "mode");
        int paperTime = SoapUtils.getInt(object, "paperTime");
        int status = SoapUtils.getInt(object, "status");
        int resultType = SoapUtils.getInt(object, "resultType");

        // Arguments follow the constructor signature, where status comes before resultType; both
        // are ints, so swapping them would still compile and silently mix up the two values.
        return new ExamAssignment(exDaId, examId, title, fromDate, toDate, 
        		cEmpId, cEmpName, cDate, note, mode, paperTime, status,resultType);
    }

	public int getExDaId() {
		return exDaId;
	}

	public String getFromDate() {
		return fromDate;
	}

	public int getExamId() {
		return examId;
	}

	public String getToDate() {
		return toDate;
	}

	public String getTitle() {
		return title;
	}
	
	public int getMode() {
		return mode;
	}

	public String getNote() {
		return note;
	}

	public int getPaperTime() {
		return paperTime;
	}
	
	public int getResultType() {
		return resultType;
	}
	
	public int getStatus() {
		return status;
	}

	public String getCDate() {
		return cDate;
	}

	public int getCEmpId() {
		return cEmpId;
	}

	public String getCEmpName() {
		return cEmpName;
	}

	/**
	 * Parameter order is not field order: status precedes resultType here, while the fields
	 * declare resultType first.
	 */
	public ExamAssignment(int exDaId, int examId, String title,
			String fromDate, String toDate, int cEmpId, String cEmpName,
			String cDate, String note, int mode, int paperTime, int status,int resultType) {
		super();
		this.exDaId = exDaId;
		this.examId = examId;
		this.title = title;
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.cEmpId = cEmpId;
		this.cEmpName = cEmpName;
		this.cDate = cDate;
		this.note = note;
		this.mode = mode;
		this.paperTime = paperTime;
		this.status = status;
		this.resultType = resultType;
	}

}
