/*
 * Models one exam question with its options and the taker's answer, built from a SOAP node by
 * fromSoap. After reading the scalar fields and the option list through
 * ExamQuestionOption.fromSoap, fromSoap derives answerMap. That map links an option's index in
 * items to the option text or sort id found in the answer string tAnswer. answerMap is computed
 * once at parse time; setAnswered and setTAnswer change the stored answer but do not rebuild it.
 */
package exam.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.soap.callback.SoapUtils;
import org.ksoap2.serialization.SoapObject;

/** 
 * 题目详情列表类
 *
 */
public class ExamQuestion {
	
	public int exDaId;
	public int examThemeId;
	public String question;
	public int type;
	public double difficulty;
	public String note;
	public String answer;
	public double score;
	public int sortId;
	public boolean answered;
	public String tAnswer;
	
	/**
	 * Read from the response key getScore, while score comes from the key score.
	 */
	public double userScore;
	public int rightType;
	
	//问题的选项
	public List<ExamQuestionOption> items = new ArrayList<ExamQuestionOption>();
	
	//选择的答案选项与实际内容对应
	public HashMap<Integer, String> answerMap;
	
	/**
	 * 构造函数
	 */
	public ExamQuestion(){
    	// items starts empty, but answerMap stays null on this path; fromSoap always supplies a
    	// map.
    	super();  		
	}
	
	
	public 
    static ExamQuestion fromSoap(SoapObject object) {
    	int exDaId = SoapUtils.getInt(object, "exDaID");
    	int examThemeId = SoapUtils.getInt(object, "examThemeId");
    	String question = SoapUtils.getString(object, "question");
    	int type = SoapUtils.getInt(object, "type");
        double difficulty = SoapUtils.getDouble(object, "difficulty");
        String note = SoapUtils.getString(object, "note");
        String answer = SoapUtils.getString(object, "answer");
        double score = SoapUtils.getDouble(object, "score");
        int sortId = SoapUtils.getInt(object, "sortId");
        boolean answered = SoapUtils.getBoolean(object, "answered");
        String tAnswer = SoapUtils.getString(object, "tAnswer");
        
        double userScore = SoapUtils.getDouble(object, "getScore");
        int rightType = SoapUtils.getInt(object, "rightType");
        

        List<ExamQuestionOption> items = new ArrayList<ExamQuestionOption>();
        // Options are parsed only when examThemeItemList is exactly a SoapObject; otherwise items
        // is empty and no option can match below.
        if(object.hasProperty("examThemeItemList") && object.getProperty("examThemeItemList").getClass() ==SoapObject.class){
	        SoapObject themesSoap = (SoapObject) object.getProperty("examThemeItemList");
	        
	        for (int i = 0; i < themesSoap.getPropertyCount(); i++) 
	        	items.add(ExamQuestionOption.fromSoap((SoapObject) themesSoap.getProperty(i)));
        }
        
        HashMap<Integer, String> answerMap = new HashMap<Integer, String>();
        // Matching runs only for answered questions of type 1, 2 or 4; in every other case the map
        // stays empty, not null.
        if(answered)
        	if(type==1 || type==2|| type==4){
        		for(int i=0; i<items.size(); i++){
        			ExamQuestionOption q = items.get(i);
        			// Type 4 matches by option description, types 1 and 2 by cSortId, both with
        			// String.contains, a substring test. The key is the option's position in
        			// items, not its id. Example: options with cSortId A, B, C and tAnswer "A,C"
        			// give {0=A, 2=C}.
        			if(type == 4){
        				if(tAnswer.contains(q.getDescription()))
        					answerMap.put(i, q.getDescription());
        			}
        			else{
        				if(tAnswer.contains(q.getCSortId()))
        					answerMap.put(i, q.getCSortId());
        			}
        		}
        	}
        
        return new ExamQuestion(exDaId, examThemeId, question, type, difficulty, note, answer,score,
        		sortId, answered, tAnswer, userScore, rightType,items, answerMap);
    }
    
	public String getAnswer() {
		return answer;
	}

	public double getDifficulty() {
		return difficulty;
	}

	public int getExDaId() {
		return exDaId;
	}

	public int getExamThemeId() {
		return examThemeId;
	}

	public List<ExamQuestionOption> getItems() {
		return items;
	}

	public double getUserScore() {
		return userScore;
	}
	
	public HashMap<Integer, String> getAnswerMap() {
		return answerMap;
	}

	public String getNote() {
		return note;
	}

	public String getQuestion() {
		return question;
	}

	public int getRightType() {
		return rightType;
	}

	public double getScore() {
		return score;
	}

	public int getSortId() {
		return sortId;
	}

	public int getType() {
		return type;
	}
	
	public String getTAnswer() {
		return tAnswer;
	}

	public boolean isAnswered() {
		return answered;
	}

	/**
	 * Changing answered does not update answerMap, which reflects only the state at parse time.
	 */
	public void setAnswered(boolean answered) {
		this.answered = answered;
	}

	/**
	 * The new answer is stored as given; answerMap keeps the matches computed from the old
	 * tAnswer.
	 */
	public void setTAnswer(String tAnswer) {
		this.tAnswer = tAnswer;
	}

	public ExamQuestion(int exDaId, int examThemeId, String question,
			int type, double difficulty, String note, String answer, double score,
			int sortId, boolean answered, String tAnswer, double userScore,
			int rightType, List<ExamQuestionOption> items,
			HashMap<Integer, String> answerMap) {
		super();
		this.exDaId = exDaId;
		this.examThemeId = examThemeId;
		this.question = question;
		this.type = type;
		this.difficulty = difficulty;
		this.note = note;
		this.answer = answer;
		this.score = score;
		this.sortId = sortId;
		this.answered = answered;
		this.tAnswer = tAnswer;
		this.userScore = userScore;
		this.rightType = rightType;
		this.items = items;
		this.answerMap = answerMap;
	}

}
