/*
 * Describes one attachment of a flow task: id, name, extension, hash, uploader, status and size,
 * plus a file type used for display. The SOAP constructor reads the fields and then picks the type
 * from the file name. Audio recordings ending in .amr also get their name shortened. Gson can fill
 * the annotated fields, but fileType is not annotated and keeps its default on that path.
 */
package hf.iOffice.module.flow.v2.model.bpm;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;
import com.valdavo.m2.common.helper.StringUtils;

import com.valdavo.m2.common.helper.FileUtility;
import hf.iOffice.helper.FileTypeChecker;
import hf.iOffice.module.common.bean.FileType;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 我的附件实体
 */
public class AttachmentInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    @SerializedName("ID")
    private String            fileId           = "";

    @SerializedName("FileName")
    private String            fileName         = "";

    @SerializedName("Extension")
    private String            extension        = "";

    @SerializedName("HashCode")
    private String            hashCode         = "";

    @SerializedName("UploaderName")
    private String            uploaderName     = "";

    @SerializedName("Status")
    private String            status           = "";

    @SerializedName("Size")
    private int               size             = 0;

    /**
     * Set only by the SOAP constructor; objects made any other way report FileTypeOther.
     */
    private FileType          fileType         = FileType.FileTypeOther;

    public AttachmentInfo ( )
    {
        super ( );
    }

    public String getExtension ( )
    {
        return extension;
    }

    public String getFileName ( )
    {
        return fileName;
    }

    public FileType getFileType ( )
    {
        return fileType;
    }

    /**
     * 文件大小变成字符串
     */
    public String getFormattedSize ( )
    {
        // Turns the stored byte count into display text through FileUtility.formatFileSize.
        return FileUtility.formatFileSize( size );
    }

    /**
     * 文件名加扩展名
     */
    public String getFullName ( )
    {
        // Joins the two parts with no separator, so any dot must already be part of extension or
        // fileName.
        return fileName + extension;
    }

    public String getHashCode ( )
    {
        // Returns the literal empty string whenever StringUtils.isEmpty judges the hash empty, so
        // callers get "" rather than whatever empty value was stored.
        if (StringUtils.isEmpty( hashCode ) )
        {
            return "";
        }

        return hashCode;
    }

    public String getId ( )
    {
        return fileId;
    }

    public int getSize ( )
    {
        return size;
    }

    public String getStatus ( )
    {
        return status;
    }

    public String getUploaderName ( )
    {
        return uploaderName;
    }

    public AttachmentInfo ( SoapObject soapObject )
    {
        super ( );
        fileId = SoapUtils.getString( soapObject, "ID" );
        fileName = SoapUtils.getString( soapObject, "FileName" );
        extension = SoapUtils.getString( soapObject, "Extension" );
        size = SoapUtils.getInt( soapObject, "Size" );
        hashCode = SoapUtils.getString( soapObject, "HashCode" );
        uploaderName = SoapUtils.getString( soapObject, "UploaderName" );
        // Once all fields are read, the type is chosen from fileName alone, not from extension, by
        // the first check that matches, in the order office, image, audio, video, and otherwise
        // other. The .amr rename happens after detection, so it does not change the type.
        status = SoapUtils.getString( soapObject, "Status" );
        //设置文件类型
        if (FileTypeChecker.isOfficeFile( fileName ) )
        {
            //office文件
            fileType = FileType.FileTypeOffice;
        }
        else if (FileTypeChecker.isImageFile( fileName ) )
        {
            //图片
            fileType = FileType.FileTypeImg;
        }
        else if (FileTypeChecker.isAudioFile( fileName ) )
        {
            //音频
            fileType = FileType.FileTypeAudio;
            //录音文件名特殊处理
            if (fileName.endsWith( ".amr" ) )
            {
                // Keeps the part from the duration marker 时长 up to the .amr suffix. For example
                // "rec时长12秒.amr" becomes "录音 时长12秒".
                int startIndex = fileName.indexOf( "时长" );
                int endIndex = fileName.indexOf( ".amr" );
                // Without the marker the whole name before .amr is kept, so "memo.amr" becomes "录音
                // memo".
                if (startIndex < 0)
                {
                    startIndex = 0;
                }
                fileName = "录音 " + fileName.substring( startIndex, endIndex );
            }

        }
        else if (FileTypeChecker.isVideoFile( fileName ) )
        {
            //视频
            fileType = FileType.FileTypeVideo;
        }
        else
        {
            //其它类型的文件
            fileType = FileType.FileTypeOther;
        }
    }
}
