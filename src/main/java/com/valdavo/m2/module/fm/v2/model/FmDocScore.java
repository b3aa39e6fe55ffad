/*
 * Holds one user's score for a document, built from a SOAP item or from explicit values.
 */
package com.valdavo.m2.module.fm.v2.model;

import app.soap.callback.SoapUtils;

import app.network.ApiResponse;

import org.ksoap2.serialization.SoapObject;

public class FmDocScore extends ApiResponse {
    private int docScoreId;
    private int docId;
    private String scoreEmpName;
    private String cDate;
    private int score;

    /*
     * Constructor
     */
    public FmDocScore(SoapObject item) {
        // The SOAP keys spell the ids "docID" and "docScoreID", while the fields use docId and
        // docScoreId; the getters and toString keep the uppercase ID spelling.
        docId = SoapUtils.getInt(item,"docID");
        docScoreId = SoapUtils.getInt(item,"docScoreID");
        scoreEmpName = SoapUtils.getString(item,"scoreEmpName");
        cDate = SoapUtils.getString(item,"cDate");
        score = SoapUtils.getInt(item,"score");
    }

    public FmDocScore(int docScoreId, int docId, String scoreEmpName,
                      String cDate, int score) {
        this.docScoreId = docScoreId;
        this.docId = docId;
        this.scoreEmpName = scoreEmpName;
        this.cDate = cDate;
        this.score = score;
    }

    /*
     * Getter
     */
    public int getDocID() {
        return docId;
    }

    public int getDocScoreID() {
        return docScoreId;
    }

    public int getScore() {
        return score;
    }

    public String getScoreEmpName() {
        return scoreEmpName;
    }

    public String getcDate() {
        return cDate;
    }

    /*
     * Setter
     */
    public void setDocID(int docID) {
        this.docId = docID;
    }

    /**
     * docScoreId and scoreEmpName have no setters, so they keep their constructed values.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public void setcDate(String cDate) {
        this.cDate = cDate;
    }

    @Override
    public String toString() {
        return "FmDocScore [docScoreID=" + docScoreId + ", docID=" + docId
                + ", scoreEmpName=" + scoreEmpName + ", cDate=" + cDate
                + ", score=" + score + "]";
    }

}
