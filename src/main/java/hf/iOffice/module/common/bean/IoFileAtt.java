/*
 * Describes one file attachment, built either from a SOAP record or from plain values. The SOAP
 * constructor reads each field by its tag, tries a second spelling of the id tag, and sorts the
 * file name into a FileType, also building a short label for recorded audio. The getters turn a
 * null name, update date or preview URL into an empty string and format a numeric size for
 * display.
 */
package hf.iOffice.module.common.bean;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import com.valdavo.m2.common.helper.FileUtility;
import hf.iOffice.helper.FileTypeChecker;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class IoFileAtt implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("FileId")
	private int fileId;
	@SerializedName("FileName")
	public String fileName;
	@SerializedName("FileSize")
	private String fileSize;
	@SerializedName("PostEmpName")
	private String postEmpName;
	@SerializedName("CDate")
	private String cDate;
	@SerializedName("UDate")
	private String uDate;
	@SerializedName("LEmpName")
	private String LockEmpName;
	@SerializedName("OpenType")
	private int openType;
	@SerializedName("DownloadUrl")
	private String mPreviewUrl;
    private boolean saveToLocal = true;

	private String fileLocationPath;

	private FileType fileType;

    public String audioShowName;

    /**
     * Reads every field from the record and derives fileType from the file name. The checks run
     * office, image, audio, video in that order, the first match wins, and anything else becomes
     * FileTypeOther.
     */
    public IoFileAtt(SoapObject soapObject) {
		fileId = SoapUtils.getInt(soapObject, "FileId");
        // A zero id under FileId is retried under FileID, so either tag spelling yields the id; a
        // real id of 0 also triggers the retry.
        if (fileId == 0)
            fileId = SoapUtils.getInt(soapObject, "FileID");

        fileName = SoapUtils.getString(soapObject, "FileName");
        fileSize = SoapUtils.getString(soapObject, "FileSize");
        postEmpName = SoapUtils.getString(soapObject, "PostEmpName");
        cDate = SoapUtils.getString(soapObject, "CDate");
        uDate = SoapUtils.getString(soapObject, "UDate");
        LockEmpName = SoapUtils.getString(soapObject, "LEmpName");
        openType = SoapUtils.getInt(soapObject, "OpenType");
        mPreviewUrl = SoapUtils.getString(soapObject, "DownloadUrl");

        // False is passed as the fallback, so the field's initial true does not carry over to
        // objects built here.
        saveToLocal = SoapUtils.getBooleanOr(soapObject, "SaveToLocal", false);

        if (FileTypeChecker.isOfficeFile(fileName))
            fileType = FileType.FileTypeOffice;
        else if (FileTypeChecker.isImageFile(fileName))
            fileType = FileType.FileTypeImg;
        else if (FileTypeChecker.isAudioFile(fileName)) {
            fileType = FileType.FileTypeAudio;
            // Only .amr names holding the duration marker get a label: for "memo时长12s.amr" the
            // substring runs from the marker up to ".amr", giving "录音 时长12s"; other audio leaves
            // audioShowName null.
            if (fileName.contains("时长") && fileName.endsWith(".amr")) {
                int timeSegmentStart = fileName.indexOf("时长");
                int timeSegmentEnd = fileName.indexOf(".amr");
                audioShowName = "录音 " + fileName.substring(timeSegmentStart >= 0 ? timeSegmentStart : 0, timeSegmentEnd);
            }
        } else if (FileTypeChecker.isVideoFile(fileName))
            fileType = FileType.FileTypeVideo;
        else
            fileType = FileType.FileTypeOther;

	}

    public String getAudioShowName() {
        return audioShowName;
    }

    /**
     * Sets only id, name, size and poster; fileType stays null and saveToLocal keeps its initial
     * true.
     */
    public IoFileAtt(int fileId, String fileName, String fileSize, String postEmpName) {
		super();
		this.fileId = fileId;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.postEmpName = postEmpName;
	}

	/**
	 * Same as the four-value constructor plus a local path, which getFileLocationPath returns; the
	 * other constructors leave it null.
	 */
	public IoFileAtt(int fileId, String fileName, String fileSize, String postEmpName, String fileLocationPath) {
		super();
		this.fileId = fileId;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.postEmpName = postEmpName;
		this.fileLocationPath = fileLocationPath;
	}

	// 获取ID
	public int getFileId() {
		return fileId;
	}

	// 设置ID
	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	// 获取名称
	public String getFileName() {
	    // A null name reads as an empty string, so callers can use string methods on the result
	    // directly.
	    return fileName == null ? "" : fileName;
	}

	// 设置名称
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	// 获取大小
	public String getFileSize() {
        // A numeric fileSize is passed to FileUtility.formatFileSize. Text that fails to parse,
        // including null, is returned unchanged.
        try {
            return FileUtility.formatFileSize(Long.parseLong(fileSize));
        } catch (Exception ex) {
            return fileSize;
        }
	}

	// 获取本地路径
	public String getFileLocationPath() {
		return fileLocationPath;
	}

	// 设置大小
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	// 获取提交人
	public String getPostEmpName() {
		return postEmpName;
	}

    public String getCDate() {
        return cDate;
    }

    public String getLEmpName() {
        return LockEmpName;
    }
	@NonNull
    public String getUDate() {
	    return uDate == null ? "" : uDate;
    }

    public int getOpenType() {
	    return openType;
    }

    public void setUDate(String uDate) {
        this.uDate = uDate;
    }

    @NonNull
    public String getPreviewUrl() {
        return mPreviewUrl == null ? "" : mPreviewUrl;
    }

	public FileType getFileType() {
		return fileType;
	}

	// 是否保存到本地
    public boolean isSaveToLocal() {
        return saveToLocal;
    }
}
