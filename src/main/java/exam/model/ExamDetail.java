/*
 * Carries one exam attempt in full: the paper's title and time window, the taker's times and
 * score, the question list and a result object. fromSoap reads the scalar fields by key, builds
 * each question with ExamQuestion.fromSoap from the examThemeList child, wraps the result child in
 * an ApiResult, and passes everything to the full constructor. The default constructor leaves
 * themes and result null, while fromSoap always supplies a list, which is empty when no question
 * list arrives.
 */
package exam.model;

import java.util.ArrayList;
import java.util.List;

import app.soap.callback.SoapUtils;
import org.ksoap2.serialization.SoapObject;
import portal.model.ApiResult;

/** 
 * 考试明细类
 *
 */
public class ExamDetail {
	
	public int exDaId;
	public int examId;
	public String title;
	public String fromDate;
	public String toDate;
	public int status;
	
    public double score;
    public int paperTime;
    public int remindTime;
    public int notAnsweredCount;
    
    public boolean showAnswer;
    
    public String note;
    public int empId;
    public String empName;
    public String startDate;
    public String endDate;
    public int whenUseMinute;
    /**
     * Filled from the response key getScore, not userScore; score is filled from the key score.
     */
    public double userScore;
    public String level;
    public double rightPercent;
    
    //题目列表
    public List<ExamQuestion> themes = null;
    
    //考试结果
    public ApiResult result;
    
    /**
     * getThemes returns null for an object made here until themes is assigned.
     */
    public ExamDetail(){
    	super();
    }
	
    public static ExamDetail fromSoap(SoapObject object) {
    	int exDaId = SoapUtils.getInt(object, "exDaID");
    	int examId = SoapUtils.getInt(object, "examID");
        String title = SoapUtils.getString(object, "examTitle");
        String fromDate = SoapUtils.getString(object, "examFDate");
        String toDate = SoapUtils.getString(object, "examTDate");
        int status = SoapUtils.getInt(object, "status");
        double score = SoapUtils.getDouble(object, "score");
        int paperTime = SoapUtils.getInt(object, "paperTime");
        int remindTime = SoapUtils.getInt(object, "remindTime");
        int notAnsweredCount = SoapUtils.getInt(object, "notAnsweredCount");
        boolean showAnswer = SoapUtils.getBoolean(object,"showAnswer") ;
        String note = SoapUtils.getString(object, "note");
        int empId = SoapUtils.getInt(object, "empId");
        String empName = SoapUtils.getString(object, "empName");
        String startDate = SoapUtils.getString(object, "startDate");
        String endDate = SoapUtils.getString(object, "endDate");
        int whenUseMinute = SoapUtils.getInt(object, "whenUseMinute");
        double userScore = SoapUtils.getDouble(object, "getScore");
        String level = SoapUtils.getString(object,"level");
        double rightPercent = SoapUtils.getDouble(object,"rightPercent");
        
        List<ExamQuestion> themes = new ArrayList<ExamQuestion>();
        // The list is parsed only when the property exists and its runtime class is exactly
        // SoapObject (getClass, not instanceof); any other value leaves themes empty.
        if(object.hasProperty("examThemeList") && object.getProperty("examThemeList").getClass() ==SoapObject.class){
	        SoapObject themesSoap = (SoapObject) object.getProperty("examThemeList");
	        // Children are taken by index in response order, so themes keeps the server's question
	        // order; each child is cast to SoapObject without a check.
	        for (int i = 0; i < themesSoap.getPropertyCount(); i++) 
	        	themes.add(ExamQuestion.fromSoap((SoapObject) themesSoap.getProperty(i)));
        }
        
        // Unlike the question list, result is read with no hasProperty or type check, so this cast
        // expects the response to carry result as a SoapObject.
        ApiResult result = new ApiResult((SoapObject) object.getProperty("result"));
        
        // Two doubles (score, userScore) and many ints sit side by side in this argument list; a
        // swap compiles silently, so keep the order of the constructor signature.
        return new ExamDetail(exDaId, examId, title, fromDate, toDate,status, score, paperTime, remindTime, 
        		notAnsweredCount, showAnswer, note, empId, empName, startDate, endDate, whenUseMinute, userScore, 
        		level, rightPercent , themes, result);
    }
    
	public int getEmpId() {
		return empId;
	}

	public String getEmpName() {
		return empName;
	}

	public String getEndDate() {
		return endDate;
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

	public List<ExamQuestion> getThemes() {
		return themes;
	}

	public String getTitle() {
		return title;
	}

	public double getUserScore() {
		return userScore;
	}

	public String getLevel() {
		return level;
	}

	public int getNotAnsweredCount() {
		return notAnsweredCount;
	}

	public String getNote() {
		return note;
	}

	public int getPaperTime() {
		return paperTime;
	}

	public int getRemindTime() {
		return remindTime;
	}

	public ApiResult getResult() {
		return result;
	}

	public double getRightPercent() {
		return rightPercent;
	}

	public double getScore() {
		return score;
	}

	public String getStartDate() {
		return startDate;
	}

	public int getStatus() {
		return status;
	}

	public int getWhenUseMinute() {
		return whenUseMinute;
	}

	public boolean isShowAnswer() {
		return showAnswer;
	}

	/**
	 * The themes list and the ApiResult are stored as the references passed in, so later changes
	 * to that list show through getThemes.
	 */
	public ExamDetail(int exDaId, int examId, String title, String fromDate,
			String toDate, int status, double score, int paperTime,
			int remindTime, int notAnsweredCount, boolean showAnswer,
			String note, int empId, String empName, String startDate,
			String endDate, int whenUseMinute, double userScore, String level,
			double rightPercent, List<ExamQuestion> themes, ApiResult result) {
		super();
		this.exDaId = exDaId;
		this.examId = examId;
		this.title = title;
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.status = status;
		this.score = score;
		this.paperTime = paperTime;
		this.remindTime = remindTime;
		this.notAnsweredCount = notAnsweredCount;
		this.showAnswer = showAnswer;
		this.note = note;
		this.empId = empId;
		this.empName = empName;
		this.startDate = startDate;
		this.endDate = endDate;
		this.whenUseMinute = whenUseMinute;
		this.userScore = userScore;
		this.level = level;
		this.rightPercent = rightPercent;
		this.themes = themes;
		this.result = result;
	}

}
