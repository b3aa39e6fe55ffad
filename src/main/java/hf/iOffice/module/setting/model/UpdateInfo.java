/*
 * Holds the result of an update check: a status and message, the file to fetch (name, URL and
 * size), and the latest and server versions. The constructor fills every field from a SOAP
 * response in one pass, and the getters only read them. The SerializedName keys let Gson map the
 * same fields.
 */
package hf.iOffice.module.setting.model;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import org.ksoap2.serialization.SoapObject;

public class UpdateInfo {
    @SerializedName("Status")
    private int status;


    @SerializedName("Message")
    private String message;

    @SerializedName("FileName")
    private String fileName;

    @SerializedName("FileUrl")
    private String fileUrl;

    @SerializedName("FileSize")
    private long fileSize;

    @SerializedName("LatestVersion")
    private String latestVersion;

    @SerializedName("ServerVersion")
    private int serverVersion;

    /**
     * Reads each property under the same name as its SerializedName key. FileSize is read as a
     * long, so sizes beyond the int range still fit.
     */
    public UpdateInfo(SoapObject object) {
        this.status = SoapUtils.getInt(object, "Status");
        this.message = SoapUtils.getString(object, "Message");
        this.fileName = SoapUtils.getString(object, "FileName");
        this.fileUrl = SoapUtils.getString(object, "FileUrl");
        this.fileSize = SoapUtils.getLong(object, "FileSize");
        this.latestVersion = SoapUtils.getString(object, "LatestVersion");
        this.serverVersion = SoapUtils.getInt(object, "ServerVersion");
    }

    public String getFileName() {
        return this.fileName;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public String getLatestVersion() {
        return this.latestVersion;
    }

    public String getMessage() {
        return this.message;
    }

    public int getServerVersion() {
        return this.serverVersion;
    }

    public int getStatus() {
        return this.status;
    }
}
