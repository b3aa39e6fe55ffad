/*
 * Holds the state of one attachment edit: the file id, the module and record the file belongs to,
 * the update date, its directory and file name, the path the edited copy is saved to, and whether
 * it was modified. All fields are public. Of the accessors, only modified and savePath have
 * setters.
 */
package portal.model;

/**
 * 一次附件编辑：附件所属模块与记录、附件目录与文件名，编辑后保存的路径，以及是否已修改
 */
public class EditSession {

    public int fileId;
    public String moduleType;
    public String recordId;
    public String updateDate;
    public boolean modified;
    public String dir;
    public String fileName;
    public String savePath;
    /**
     * Starts as an empty string rather than null, so getTag returns a non-null value unless the
     * public field is assigned null.
     */
    public String tag = "";

    public EditSession(int fileId, String moduleType, String recordId, String updateDate, boolean modified,
                       String dir, String fileName, String savePath) {
        this.fileId = fileId;
        this.moduleType = moduleType;
        this.recordId = recordId;
        this.updateDate = updateDate;
        this.modified = modified;
        this.dir = dir;
        this.fileName = fileName;
        this.savePath = savePath;
    }

    public int getFileId() {
        return fileId;
    }

    public String getModuleType() {
        return moduleType;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public String getDir() {
        return dir;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getTag() {
        return tag;
    }
}
