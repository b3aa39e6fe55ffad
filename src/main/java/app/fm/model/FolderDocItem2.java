/*
 * Holds one file-cabinet entry from either of two sources: a ksoap2 SoapObject read property by
 * property through SoapUtils, or a FolderDocItem whose date string is parsed by DateUtils. Both
 * constructors fill the same fields, so the accessors behave the same whichever source built the
 * entry. getDetail builds a display line from the creator and the date.
 */
package app.fm.model;

import app.soap.callback.SoapUtils;

import com.valdavo.m2.network.models.folderDocInfo.FolderDocItem;

import java.util.Date;

import org.ksoap2.serialization.SoapObject;

/**
 * One folder or document of the file cabinet, read from a SOAP item or from the REST model.
 */
public class FolderDocItem2 {
    public int id;
    /**
     * Id of the containing folder, taken from hiFolderID or getHiFolderID.
     */
    public int parentId;
    public String name;
    public String code;
    public int ownerId;
    public String creatorName;
    public Date createDate;
    /**
     * True for a folder, false for a document; read through isFolder.
     */
    public boolean folder;
    public boolean privateFolder;

    public FolderDocItem2(SoapObject soapObject) {
        id = SoapUtils.getInt(soapObject, "folderDocID");
        parentId = SoapUtils.getInt(soapObject, "hiFolderID");
        name = SoapUtils.getString(soapObject, "folderDocName");
        code = SoapUtils.getString(soapObject, "folderCode");
        ownerId = SoapUtils.getInt(soapObject, "cEmpID");
        creatorName = SoapUtils.getString(soapObject, "cEmpName");
        createDate = SoapUtils.getDate(soapObject, "cDate");
        folder = SoapUtils.getBoolean(soapObject, "isFolder");
        privateFolder = SoapUtils.getBoolean(soapObject, "isPrivate");
    }

    /**
     * Mirrors the SOAP constructor field for field, reading the REST model's getters instead of
     * property names.
     */
    public FolderDocItem2(FolderDocItem item) {
        id = item.getFolderDocID();
        parentId = item.getHiFolderID();
        name = item.getFolderDocName();
        code = item.getFolderCode();
        ownerId = item.getCEmpID();
        creatorName = item.getCEmpName();
        // The REST model gives the date as a string, so it is parsed here; the SOAP path reads a
        // Date directly.
        createDate = com.valdavo.m2.common.helper.DateUtils.parseDate(item.getCDate());
        folder = item.isFolder();
        privateFolder = item.isPrivate();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public Date getCreateDate() {
        return createDate;
    }

    /**
     * The second line of a row in the newest-documents list: creator and creation day.
     */
    public String getDetail() {
        // The creator's name and the date formatted yyyy-MM-dd are joined by three spaces.
        return creatorName + "   " + com.valdavo.m2.common.helper.DateUtils.formatDate(createDate, "yyyy-MM-dd");
    }

    public boolean isFolder() {
        return folder;
    }

    public boolean isPrivate() {
        return privateFolder;
    }
}
