/*
 * Holds a finished exam's title, score values, level and end time, read from a SOAP node by
 * fromSoap and passed to the full constructor.
 */
package exam.model;

import app.soap.callback.SoapUtils;
import hf.iOffice.helper.DateFormatter;
import org.ksoap2.serialization.SoapObject;

/** 
 * 考试成绩类
 *
 */
public class ExamScore {
	
	public int exDaId;
	public int examId;
	public String title;
	public double score;
	public double userScore;
	public String level;
	public String endDate;
	
	public ExamScore(){
		
	}
	
    public static ExamScore fromSoap(SoapObject object) {
    	int exDaId = SoapUtils.getInt(object, "exDaID");
    	int examId = SoapUtils.getInt(object, "examID");
        String title = SoapUtils.getString(object, "examTitle");
        double score = SoapUtils.getDouble(object, "score");
        // The taker's score is read from the key getScore; score comes from the key score.
        double userScore = SoapUtils.getDouble(object, "getScore");
        String level = SoapUtils.getString(object, "level");
        String endDate = SoapUtils.getString(object, "endDate");
        // endDate is stored already formatted: the raw string gets ":00" appended and is passed
        // through DateFormatter.formatDisplay with false, so getEndDate returns that result, not
        // the server value. The default constructor leaves endDate null.
        endDate = DateFormatter.formatDisplay(endDate+":00", false);

        return new ExamScore(exDaId, examId, title, score, userScore, level, endDate);
    }
    
    public String getEndDate() {
		return endDate;
	}

	public int getExDaId() {
		return exDaId;
	}

	public int getExamId() {
		return examId;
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

	public double getScore() {
		return score;
	}

	public ExamScore(int exDaId, int examId, String title, double score,
			double userScore, String level, String endDate) {
		super();
		this.exDaId = exDaId;
		this.examId = examId;
		this.title = title;
		this.score = score;
		this.userScore = userScore;
		this.level = level;
		this.endDate = endDate;
	}

}
