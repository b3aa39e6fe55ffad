/*
 * Represents one questionnaire with its dates, creator, status, score and item count, plus helpers
 * that turn those values into display text. fromSoap copies each SOAP property and narrows Score
 * from double to float. The text helpers depend on status: status 2 shows the score, any other
 * status shows the item count. Under status 2, a score of -1 counts as no score.
 */
package app.survey;

import android.text.TextUtils;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

//问卷调查实体
public class Questionnaire {

    public String getCreateDate() {
        return createDate;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getItemCount() {
        return itemCount;
    }

    /**
     * Example: status 2 with score 85 gives "85.0分" because score is a float. Status 2 with score
     * -1 gives "". Status 1 with itemCount 10 gives "10题".
     */
    public String getScoreText() {
        String str = "";
        //状态为2时为分数
        if (this.getStatus() == 2) {
            if (this.getScore() != -1){
                str += this.getScore() + "分";
            }
        } else {//否则为问题数
            str += this.getItemCount() + "题";
        }
        return str;
    }
    //是否存在分数
    public boolean hasValidScore(){
        // Mirrors getScoreText: returns false only for status 2 with a score of exactly -1, so
        // whenever this is true the score text is non-empty.
        return (!(this.getStatus() == 2 && this.getScore() == -1));
    };
    public String getDescription() {
        return description;
    }

    public boolean isDescriptionVisible() {
        return !TextUtils.isEmpty(description);
    }

    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }

    public float getScore() {
        return score;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * substring(0, 10) keeps the first ten characters of each date, so a shorter or null start or
     * end date throws an exception.
     */
    public String getPeriodText(){
        return "时间：" + this.getStartDate().substring(0, 10) + " 至  " + this.getEndDate().substring(0, 10);
    }
    public int getStatus() {
        return status;
    }

    /**
     * Truncates the same way, throwing on a createDate shorter than ten characters or null.
     */
    public String getCreateDateText(){
        return this.getCreateDate().substring(0, 10) + "创建";
    }

    public int id;
    public String name;
    public String description;
    public String createDate;
    public int creatorId;
    public String creatorName;
    public int status;
    public int resultOption;
    public String startDate;
    public String endDate;
    public float score;
    public int personalScope;
    public int itemCount;

    public Questionnaire(int id, String name, String description, String createDate, int creatorId, String creatorName,
                         int status, int resultOption, String startDate, String endDate, float score, int personalScope,
                         int itemCount) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.createDate = createDate;
        this.creatorId = creatorId;
        this.creatorName = creatorName;
        this.status = status;
        this.resultOption = resultOption;
        this.startDate = startDate;
        this.endDate = endDate;
        this.score = score;
        this.personalScope = personalScope;
        this.itemCount = itemCount;
    }
    public static Questionnaire fromSoap(SoapObject soapObject){
        int id = SoapUtils.getInt(soapObject,"QuestionID");
        String name = SoapUtils.getString(soapObject,"QuestionName");
        String description = SoapUtils.getString(soapObject,"QuestionDescription");
        String createDate = SoapUtils.getString(soapObject,"CDate");
        int creatorId = SoapUtils.getInt(soapObject,"CEmpID");
        String creatorName = SoapUtils.getString(soapObject,"CEmpName");
        int status = SoapUtils.getInt(soapObject,"Status");
        int resultOption = SoapUtils.getInt(soapObject,"ResultOption");
        String startDate = SoapUtils.getString(soapObject,"StartDate");
        String endDate = SoapUtils.getString(soapObject,"EndDate");
        // Score arrives through getDouble and is narrowed to float, so values needing more
        // precision lose digits.
        float score = (float)SoapUtils.getDouble(soapObject,"Score");
        int personalScope = SoapUtils.getInt(soapObject,"personalScope");
        int itemCount = SoapUtils.getInt(soapObject,"itemCount");
        return new Questionnaire(id,name,description,createDate,creatorId,creatorName,status,resultOption,
                startDate,endDate,score,personalScope,itemCount);
    }
}
