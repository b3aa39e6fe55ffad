/*
 * Holds the metadata of one attached file, built from a ksoap2 SoapObject, from plain values, or
 * by Gson through the @SerializedName keys. The SOAP constructor reads each property through
 * SoapUtils. It falls back to a second spelling of the file id key. getFileSize turns a numeric
 * byte count into a short unit string and otherwise returns the stored text unchanged. The local
 * file path is set only by the five-argument constructor, so objects from SOAP or JSON report it
 * as null.
 */
package com.valdavo.m2.network.models.common;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import org.ksoap2.serialization.SoapObject;

/**
 * 附件信息
 */

public class Attachment {

    @SerializedName("FileId")
    private int fileId;
    @SerializedName("FileName")
    public String fileName;
    @SerializedName("FileSize")
    private String fileSize;
    @SerializedName("PostEmpName")
    private String postEmpName;

    /**
     * 文件本地路径
     */
    private String fileLocationPath;

    /**
     * 文件创建时间
     */
    @SerializedName("CDate")
    private String cDate;

    /**
     * 文件修改时间
     */
    @SerializedName("UDate")
    private String uDate;

    /** 加锁人姓名 */
    @SerializedName("LEmpName")
    private String LockEmpName;

    @SerializedName("OpenType")
    private int openType;

    /** 是否保存到本地*/
    private boolean saveToLocal = true;

    @SerializedName("DownloadUrl")
    private String mPreviewUrl;

    public Attachment(SoapObject attachment) {
        this.fileId = SoapUtils.getInt(attachment,"FileId");
        // A file id of 0 counts as absent, so the "FileID" spelling is tried next; if both give 0
        // the id stays 0.
        if(this.fileId == 0){
            this.fileId = SoapUtils.getInt(attachment,"FileID");
        }
        this.fileName = SoapUtils.getString(attachment,"FileName");
        this.fileSize = SoapUtils.getString(attachment,"FileSize");
        this.postEmpName = SoapUtils.getString(attachment,"PostEmpName");
        this.cDate = SoapUtils.getString(attachment,"CDate");
        this.uDate = SoapUtils.getString(attachment,"UDate");
        this.LockEmpName = SoapUtils.getString(attachment,"LEmpName");
        this.openType = SoapUtils.getInt(attachment,"OpenType");
        this.mPreviewUrl = SoapUtils.getString(attachment,"DownloadUrl");
        // The field initializer sets saveToLocal to true before this line runs, so SOAP-built
        // objects default to false when the property is absent, while the value-based constructors
        // keep true.
        this.saveToLocal = SoapUtils.getBooleanOr(attachment,"SaveToLocal",false);
    }

    public String audioShowName;

    public boolean isSaveToLocal(){
        return this.saveToLocal;
    }

    /**
     * Integer division rounds each unit down: 1536 gives "1KB", and 3000000 gives 2929 and then 2,
     * so "2MB"; a negative size falls into the first branch, for example "-5B".
     */
    private String sizeFormat(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return size / 1024 + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return size / 1024 / 1024 + "MB";
        } else {
            return size / 1024 / 1024 / 1024 + "GB";
        }
    }

    public String getCDate() {
        return cDate;
    }

    public int getFileId() {
        return fileId;
    }

    public String getFileLocationPath() {
        return fileLocationPath;
    }

    /**
     * Never returns null: a missing name becomes "".
     */
    public String getFileName() {
        return fileName==null?"":fileName;
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize){
        this.fileSize = fileSize;
    }

    /**
     * A null or non-numeric size such as "2.5MB" makes parseLong throw, and the raw text (possibly
     * null) is returned instead.
     */
    public String getFileSize() {

        try{
            return sizeFormat(Long.parseLong(this.fileSize));
        }catch (Exception ex){
            return this.fileSize;
        }
    }

    public String getLEmpName() {
        return LockEmpName;
    }

    public int getOpenType() {
        return openType;
    }

    public String getPostEmpName() {
        return postEmpName;
    }

    public String getPreviewUrl() {
        return mPreviewUrl;
    }

    public String getUDate() {
        return uDate;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public Attachment(int fileId, String fileName, String fileSize, String postEmpName) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.postEmpName = postEmpName;
    }

    /**
     * This is the only constructor that records a local path.
     */
    public Attachment(int fileId, String fileName, String fileSize, String postEmpName, String fileLocationPath) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.postEmpName = postEmpName;
        this.fileLocationPath = fileLocationPath;
    }
}
