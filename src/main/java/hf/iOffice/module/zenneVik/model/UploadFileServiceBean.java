/*
 * Serializable record of one upload: the local file path, the target URL, and a mode's name and
 * id.
 */
package hf.iOffice.module.zenneVik.model;

import java.io.Serializable;

public class UploadFileServiceBean implements Serializable
{
    public String filePath;
    public String requestUrl;
    public String modeName;
    public int modeId;

}
