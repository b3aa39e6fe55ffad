/*
 * Holds one file's metadata read from a SOAP item, with the id taken from either key spelling and
 * three getters that never return null text.
 */
package com.valdavo.m2.module.fm.v2.model;

import app.soap.callback.SoapUtils;

import com.valdavo.m2.common.helper.StringUtils;

import androidx.annotation.NonNull;

import org.ksoap2.serialization.SoapObject;

public class DocFileInfo {
    public int fileId;
    public String fileName;
    private String size;
    private int postEmpId;
    private String postEmpName;
    private int secFlag;
    private String uDate;
    private String downloadUrl;
    private String modCode;
    private boolean saveToLocal;

    public DocFileInfo(SoapObject item) {
        // 属性名可能是 FileId 或 FileID
        fileId = SoapUtils.getInt(item, "FileId");
        // A result of 0 is treated as "not found under FileId" and the FileID spelling is tried; a
        // real id of 0 therefore also triggers the second read.
        if (fileId == 0)
            fileId = SoapUtils.getInt(item, "FileID");
        fileName = SoapUtils.getString(item, "FileName");
        size = SoapUtils.getString(item,"FileSize");
        postEmpId = SoapUtils.getInt(item, "PostEmpId");
        postEmpName = SoapUtils.getString(item, "PostEmpName");
        secFlag = SoapUtils.getInt(item, "SecFlag");
        uDate = SoapUtils.getString(item, "UDate");
        downloadUrl = SoapUtils.getString(item, "DownloadUrl");
        modCode = SoapUtils.getString(item, "ModCode");
        saveToLocal = SoapUtils.getBoolean(item, "SaveToLocal");
    }

    public String getCreateEmpName() {
        return postEmpName;
    }

    @NonNull
    public String getDownloadUrl() {
        // Whatever StringUtils.isEmpty flags is replaced by "" and written back to the field, so
        // later calls skip the check and callers get a non-null value as @NonNull promises.
        if(StringUtils.isEmpty(downloadUrl)){
            downloadUrl = "";
        }
        return downloadUrl;
    }

    public int getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSize() {
        return size;
    }

    @NonNull
    public String getUpdateDate() {
        if(StringUtils.isEmpty(uDate)){
            uDate = "";
        }
        return uDate;
    }

    @NonNull
    public String getModCode() {
        if(StringUtils.isEmpty(modCode)){
            modCode = "";
        }
        return modCode;
    }

    public boolean isSaveToLocal() {
        return saveToLocal;
    }
}
