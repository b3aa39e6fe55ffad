/*
 * Describes one file: id, name, size text, two separate path values, poster name, creation date in
 * raw and "HumanizationCDate" form, and an open type. fromSoap reads each value from a SoapObject
 * through SoapUtils and passes them to the constructor.
 */
package docmodel;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class FileInfo {
    public int fileId;
    public String fileName;
    /**
     * The size is kept as the text of the reply, not parsed into a number.
     */
    public String fileSize;
    public String path;
    public String postEmpName;
    public String createDate;
    public String humanizationCDate;
    public String filePath;
    /**
     * openType has no getter and is reachable only through the public field.
     */
    public int openType;

    /**
     * The constructor takes filePath before path, the reverse of the field declarations. Arguments
     * must follow this signature, since both are strings and swapping them still compiles.
     */
    public FileInfo(int fileId, String fileName, String fileSize, String filePath, String path, String postEmpName, String createDate, String humanizationCDate, int openType) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.filePath = filePath;
        this.path = path;
        this.postEmpName = postEmpName;
        this.createDate = createDate;
        this.humanizationCDate = humanizationCDate;
        this.openType = openType;
    }

    public static FileInfo fromSoap(SoapObject item) {
        int fileId = SoapUtils.getInt(item, "FileID");
        String fileName = SoapUtils.getString(item, "FileName");
        String fileSize = SoapUtils.getString(item, "FileSize");
        String filePath = SoapUtils.getString(item, "FilePath");
        // "Path" and "FilePath" are two distinct reply properties, stored in path and filePath.
        String path = SoapUtils.getString(item, "Path");
        String postEmpName = SoapUtils.getString(item, "PostEmpName");
        String createDate = SoapUtils.getString(item, "CDate");
        String humanizationCDate = SoapUtils.getString(item, "HumanizationCDate");
        // OpenType is read as an int through SoapUtils.getInt.
        int openType = SoapUtils.getInt(item, "OpenType");

        return new FileInfo(fileId, fileName, fileSize, filePath, path, postEmpName, createDate, humanizationCDate, openType);
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getPath() {
        return path;
    }

    public String getPostEmpName() {
        return postEmpName;
    }
}
