/*
 * Holds the questions of one exam paper together with two timing values and the server's result,
 * built from a SOAP response by fromSoap. The question list is parsed the same way as in
 * ExamDetail. themes starts as an empty list, so getThemes on a default-constructed paper returns
 * an empty list rather than null.
 */
package exam.model;

import java.util.ArrayList;
import java.util.List;

import app.soap.callback.SoapUtils;
import org.ksoap2.serialization.SoapObject;
import portal.model.ApiResult;

/** 
 * 试卷内容类
 *
 */
public class ExamPaper {
	
	//题目列表
    public List<ExamQuestion> themes = new ArrayList<ExamQuestion>();
    
    public int remindTime;
    
    public double spaceTime;
    
    //考试结果
    public ApiResult result;
    
    public ExamPaper(){
    	super();
    }
	
    public static ExamPaper fromSoap(SoapObject object) {
        List<ExamQuestion> themes = new ArrayList<ExamQuestion>();
        // Only a property whose runtime class is exactly SoapObject is parsed; otherwise the paper
        // has no questions.
        if(object.hasProperty("examThemeList") && object.getProperty("examThemeList").getClass() ==SoapObject.class){
	        SoapObject themesSoap = (SoapObject) object.getProperty("examThemeList");
	        for (int i = 0; i < themesSoap.getPropertyCount(); i++) 
	        	themes.add(ExamQuestion.fromSoap((SoapObject) themesSoap.getProperty(i)));
        }
       
        int remindTime = SoapUtils.getInt(object, "remindTime");
        double spaceTime = SoapUtils.getDouble(object, "spaceTime");
        
        // result is cast without the presence or type check used for the question list.
        ApiResult result = new ApiResult((SoapObject) object.getProperty("result"));
        
        return new ExamPaper(themes, remindTime, spaceTime, result);
    }
    
	public List<ExamQuestion> getThemes() {
		return themes;
	}

	public int getRemindTime() {
		return remindTime;
	}

	public ApiResult getResult() {
		return result;
	}
	
	public double getSpaceTime() {
		return spaceTime;
	}
	
	public ExamPaper(List<ExamQuestion> themes, int remindTime, double spaceTime,
			ApiResult result) {
		super();
		this.themes = themes;
		this.remindTime = remindTime;
		this.spaceTime = spaceTime;
		this.result = result;
	}

}
