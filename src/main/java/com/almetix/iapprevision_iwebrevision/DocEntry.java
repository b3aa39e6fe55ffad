package com.almetix.iapprevision_iwebrevision;

/**
 * One document of the revision server's DOCLIST: id, name, user, create time and update time.
 */
public class DocEntry {
    public String docId;
    public String docName;
    public String userName;
    public String createTime;
    public String updateTime;

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
