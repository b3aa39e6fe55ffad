/*
 * Holds one comment on a document, built from explicit values or from a SOAP item in two ways that
 * differ in how strictly they read fields.
 */
package com.valdavo.m2.module.fm.v2.model;

import app.soap.callback.SoapUtils;

import app.network.ApiResponse;

import org.ksoap2.serialization.SoapObject;

public class FmDocComment extends ApiResponse {
    public int docCommentID;
    public int docID;
    public String commentEmpName;
    public String cDate;
    public String commentary;

    /*
     * Constructor
     */
    public FmDocComment(int docCommentID, int docID, String commentEmpName, String date, String commentary) {
        this.docCommentID = docCommentID;
        this.docID = docID;
        this.commentEmpName = commentEmpName;
        this.cDate = date;
        this.commentary = commentary;
    }

    /*
     * get Instance
     */
    public static FmDocComment getInstance(SoapObject item) {
        // Unlike the SoapObject constructor below, this parses each property's text directly, so a
        // non-numeric docCommentID or docID throws NumberFormatException instead of being
        // defaulted.
        int docCommentID = Integer.parseInt(item.getProperty("docCommentID").toString());
        int docID = Integer.parseInt(item.getProperty("docID").toString());
        String commentEmpName = item.getProperty("commentEmpName").toString();
        String cDate = item.getProperty("cDate").toString();
        String commentary = item.getProperty("commentary").toString();

        return new FmDocComment(docCommentID, docID, commentEmpName, cDate, commentary);
    }

    public String getCommentEmpName() {
        return commentEmpName;
    }

    public String getCommentary() {
        return commentary;
    }

    public int getDocCommentID() {
        return docCommentID;
    }

    public int getDocID() {
        return docID;
    }

    public String getcDate() {
        return cDate;
    }

    public void setDocID(int docID) {
        this.docID = docID;
    }

    /**
     * Only docID and cDate have setters; the id, author name and text stay fixed after
     * construction unless the public fields are written directly.
     */
    public void setcDate(String cDate) {
        this.cDate = cDate;
    }

    @Override
    public String toString() {
        return "FmDocComment [docCommentID=" + docCommentID + ", docID="
                + docID + ", commentEmpName=" + commentEmpName + ", cDate="
                + cDate + ", commentary=" + commentary + "]";
    }

    /**
     * Reads the same five keys as getInstance, but through SoapUtils helpers rather than
     * Integer.parseInt and toString.
     */
    public FmDocComment(SoapObject item) {
        docCommentID = SoapUtils.getInt(item,"docCommentID");
        docID = SoapUtils.getInt(item,"docID");
        commentEmpName = SoapUtils.getString(item,"commentEmpName");
        cDate = SoapUtils.getString(item,"cDate");
        commentary = SoapUtils.getString(item,"commentary");
    }
}
