/*
 * Holds one answer option of a question, read from a SOAP node by fromSoap through SoapUtils key
 * lookups.
 */
package exam.model;

import app.soap.callback.SoapUtils;
import org.ksoap2.serialization.SoapObject;

/** 
 * 题目内容类
 * 
 */
public class ExamQuestionOption {
	
	
	public int examThemeId;
	public int examThemeItemId;
	public String description;
	/**
	 * This String is what ExamQuestion looks for as a substring of the taker's answer for question
	 * types 1 and 2; for type 4 it looks for description instead.
	 */
	public String cSortId;
	
	public ExamQuestionOption(){
		
	}
	
    public static ExamQuestionOption fromSoap(SoapObject object) {
    	int examThemeId = SoapUtils.getInt(object, "examThemeId");
    	int examThemeItemId = SoapUtils.getInt(object, "examThemeItemId");
        String description = SoapUtils.getString(object, "description");
        String cSortId = SoapUtils.getString(object, "cSortId");

        return new ExamQuestionOption(examThemeId, examThemeItemId, description,cSortId);
    }

	public String getDescription() {
		return description;
	}

	public int getExamThemeId() {
		return examThemeId;
	}

	public int getExamThemeItemId() {
		return examThemeItemId;
	}
	
	public String getCSortId() {
		return cSortId;
	}

	/**
	 * ExamQuestion matches options right after creating them in its fromSoap, so a later
	 * description change does not alter an existing answerMap.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public ExamQuestionOption(int examThemeId, int examThemeItemId,
			String description,String cSortId) {
		super();
		this.examThemeId = examThemeId;
		this.examThemeItemId = examThemeItemId;
		this.description = description;
		this.cSortId = cSortId;
	}

}
