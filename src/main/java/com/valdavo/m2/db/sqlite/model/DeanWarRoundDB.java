/*
 * Serializable holder for one file entry: an ID, a dwrId, a type code, file name, file path and
 * note, with plain getters and setters and no database access.
 */
package com.valdavo.m2.db.sqlite.model;

import java.io.Serializable;

public class DeanWarRoundDB implements Serializable {

    /**
     * Kept fixed so serialized objects stay readable as long as the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;
    private int ID;
    private int dwrId;
    private int type;
    private String fileName;
    private String filePath;
    private String note;

    public DeanWarRoundDB() {

    }

    /**
     * Leaves ID at 0; it is set only through setID.
     */
    public DeanWarRoundDB(int dwrId, int type, String fileName,
                          String filePath, String note) {

        this.dwrId = dwrId;
        this.type = type;
        this.fileName = fileName;
        this.filePath = filePath;
        this.note = note;
    }

    public int getDwrId() {
        return dwrId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getID() {
        return ID;
    }

    public String getNote() {
        return note;
    }

    public int getType() {
        return type;
    }

    public void setDwrId(int dwrId) {
        this.dwrId = dwrId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * ID is left out of this text form.
     */
    @Override
    public String toString() {
        return "DeanWarRoundDB [dwrId=" + dwrId + ", type=" + type
                + ", fileName=" + fileName + ", filePath=" + filePath
                + ", note=" + note + "]";
    }


}
