/*
 * Holds one option of a choice or ranking question: id, content, sort number, integer score and
 * the CSortID string, all read by fromSoap from properties on the same SOAP level.
 */
package app.survey;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

//问题选项，对单选、多选、排序题
public class QuestionOption {

    public int itemId;//选项ID

    public int getItemId() {
        return itemId;
    }

    public String getContent() {
        return content;
    }

    public String content;//选项内容

    public int sortId;//选项排序号

    public int getSortId() {
        return sortId;
    }

    public int getScore() {
        return score;
    }

    public int score;//答案赋分

    /**
     * Read from CSortID and kept as a string, unlike sortId, which is parsed as an int from
     * SortID.
     */
    public String correctSortId;

    public String getCorrectSortId() {
        return correctSortId;
    }

    public QuestionOption(int itemId, String content, int sortId, int score, String correctSortId) {
        this.itemId = itemId;
        this.content = content;
        this.sortId = sortId;
        this.score = score;
        this.correctSortId = correctSortId;
    }
    public static QuestionOption fromSoap(SoapObject soapObject){
        int itemId = SoapUtils.getInt(soapObject,"QuestionItemID");
        String content = SoapUtils.getString(soapObject,"ItemContent");
        int sortId = SoapUtils.getInt(soapObject,"SortID");
        // Read as an int here, whereas ItemSelection parses its Score as a double.
        int score = SoapUtils.getInt(soapObject,"Score");
        String correctSortId = SoapUtils.getString(soapObject,"CSortID");
        return new QuestionOption(itemId,content,sortId,score,correctSortId);
    }
}
