/*
 * Holds a document's descriptive metadata, built either from a SOAP item or from explicit values
 * for the same eight fields. Neither constructor sets agree, path or favorite, so in the shown
 * code they keep 0, null and false. The @SerializedName annotation lets Gson map the JSON key
 * IsFavorite onto favorite when it deserializes this class. Only author and docID can be changed
 * after construction, and toString reports the eight constructor fields but leaves out agree, path
 * and favorite.
 */
package com.valdavo.m2.module.fm.v2.model;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import app.network.ApiResponse;

import org.ksoap2.serialization.SoapObject;

public class FmDocInfo extends ApiResponse {
    private int docID;
    private String docName;
    private String rank;
    private String keyword;
    private String author;
    private String summitMan;
    private String origin;
    private String note;
    private int agree;
    private String path;

    @SerializedName("IsFavorite")
    private boolean favorite;

    /**
     * SOAP keys use lower camel case ("docID", "docName"), matching the field names one to one.
     */
    public FmDocInfo(SoapObject item) {
        docID = SoapUtils.getInt(item,"docID");
        docName = SoapUtils.getString(item,"docName");
        rank = SoapUtils.getString(item,"rank");
        keyword = SoapUtils.getString(item,"keyword");
        author = SoapUtils.getString(item,"author");
        summitMan = SoapUtils.getString(item,"summitMan");
        origin = SoapUtils.getString(item,"origin");
        note = SoapUtils.getString(item,"note");
    }

    public FmDocInfo(int docID, String docName, String rank, String keyword,
                     String author, String summitMan, String origin, String note) {
        this.docID = docID;
        this.docName = docName;
        this.rank = rank;
        this.keyword = keyword;
        this.author = author;
        this.summitMan = summitMan;
        this.origin = origin;
        this.note = note;
    }

    public int getAgree() {
        return agree;
    }

    public String getAuthor() {
        return author;
    }

    public int getDocID() {
        return docID;
    }

    public String getDocName() {
        return docName;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getNote() {
        return note;
    }

    public String getOrigin() {
        return origin;
    }

    public String getPath() {
        return path;
    }

    public String getRank() {
        return rank;
    }

    public String getSummitMan() {
        return summitMan;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDocID(int docID) {
        this.docID = docID;
    }

    @Override
    public String toString() {
        return "FmDocInfo{" +
                "docID=" + docID +
                ", docName='" + docName + '\'' +
                ", rank='" + rank + '\'' +
                ", keyword='" + keyword + '\'' +
                ", author='" + author + '\'' +
                ", summitMan='" + summitMan + '\'' +
                ", origin='" + origin + '\'' +
                ", note='" + note + '\'' +
                '}';
    }
}
