/*
 * Holds one attachment of a related item. The constructor reads each field by property name from a
 * SOAP response object, and afterwards the values are only read through getters. Most values stay
 * as the strings the response gives, file size and dates included; the file id and open type are
 * ints.
 */
package hf.iOffice.module.newDoc.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class IoRelationFileAtt  implements Serializable {
	private static final long serialVersionUID = 1L;

    private	int		mFileId;
    private	String	mFileName;
    private	String	mFileSize;
    private	String	mPostEmpName;
    private	String	mCDate;
    private	String	mUDate;
    private	String	mLEmpName;
    private	int		mOpenType;
    private	String	mPreviewUrl;

    public IoRelationFileAtt(SoapObject newRelationFileAtt) {

        mFileId = SoapUtils.getInt(newRelationFileAtt, "FileId");
        // Some responses spell the key FileID. When the FileId lookup yields 0, the other spelling
        // is tried, so a real id under either key is kept.
        if( mFileId == 0 ) {
            mFileId = SoapUtils.getInt(newRelationFileAtt, "FileID");
        }
        mFileName = SoapUtils.getString(newRelationFileAtt, "FileName");
        mFileSize = SoapUtils.getString(newRelationFileAtt, "FileSize");
        mPostEmpName = SoapUtils.getString(newRelationFileAtt, "PostEmpName");
        mCDate = SoapUtils.getString(newRelationFileAtt, "CDate");
        mUDate = SoapUtils.getString(newRelationFileAtt, "UDate");
        mLEmpName = SoapUtils.getString(newRelationFileAtt, "LEmpName");
        mOpenType = SoapUtils.getInt(newRelationFileAtt, "OpenType");
        mPreviewUrl = SoapUtils.getString(newRelationFileAtt, "PreviewUrl");
    }
	//region可见的getter方法
    public String getCDate() {
        return mCDate;
    }
    public int getFileId() {
        return mFileId;
    }
    public String getFileName() {
        return mFileName;
    }
    public String getFileSize() {
        return mFileSize;
    }
    public String getPostEmpName() {
        return mPostEmpName;
    }
    public String getPreviewUrl() {
        return mPreviewUrl;
    }
    public String getUDate() {
        return mUDate;
    }
	//endregion

	
}
