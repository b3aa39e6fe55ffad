/*
 * Serializable record of one answer: the exam theme ID, a type code and the answer text, set
 * through the constructor and only readable afterwards; the no-argument constructor leaves the
 * ints at 0 and the answer null.
 */
package hf.iOffice.module.exam.model;

import java.io.Serializable;

public class ExamAnswer implements Serializable {
    private int examThemeID;
    private int type;
    private String answer;

    public ExamAnswer() {

    }

    public ExamAnswer(int examThemeID, int type, String answer) {
        super();
        this.examThemeID = examThemeID;
        this.type = type;
        this.answer = answer;
    }


    public String getAnswer() {
        return answer;
    }

    public int getExamThemeID() {
        return examThemeID;
    }

    public int getType() {
        return type;
    }
}
