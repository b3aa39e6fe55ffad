/*
 * Groups the attachments of one flow object under its object id and model id. The SOAP constructor
 * builds one AttachmentInfo for each child of the AttInfo property, and getAttInfoArray hands them
 * to callers as an array. TaskDetailModel creates this from its AttachmentModel property.
 */
package hf.iOffice.module.flow.v2.model.bpm;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 附件信息实体
 */
public class AttachmentModel implements Serializable
{
    private static final long      serialVersionUID = 1L;

    @SerializedName("ObjectID")
    private String                 objectId;

    @SerializedName("ModelID")
    private String                 modelId;

    @SerializedName("AttInfo")
    private List<AttachmentInfo>   attInfo;

    public AttachmentModel ( String objectID, String modelID, List<AttachmentInfo> attInfo )
    {
        super ( );
        this.objectId = objectID;
        this.modelId = modelID;
        this.attInfo = attInfo;
    }

    /**
     * Returns a fresh empty array instead of null when the list is null or empty, so callers can
     * loop over the result without a check.
     */
    public AttachmentInfo[] getAttInfoArray ( )
    {
        if (attInfo == null || attInfo.size ( ) == 0)
        {
            return new AttachmentInfo[]{};
        }
        return attInfo.toArray ( new AttachmentInfo[attInfo.size ( )] );
    }

    public String getModelId ( )
    {
        return modelId;
    }

    public AttachmentModel ( SoapObject soapObject )
    {
        super ( );
        objectId = SoapUtils.getString ( soapObject, "ObjectID" );
        modelId = SoapUtils.getString ( soapObject, "ModelID" );
        attInfo = new ArrayList<> ( );
        // The list is filled only when AttInfo is itself a SoapObject; any other value class
        // leaves it empty but non-null. Each child is cast to SoapObject, so a child of another
        // type aborts the parse.
        if (soapObject.getProperty ( "AttInfo" ).getClass ( ) == SoapObject.class)
        {
            SoapObject arraysSoap = (SoapObject) soapObject.getProperty ( "AttInfo" );
            for (int i = 0; i < arraysSoap.getPropertyCount ( ); i++)
            {
                SoapObject object = (SoapObject) arraysSoap.getProperty ( i );
                attInfo.add ( new AttachmentInfo ( object ) );
            }
        }
    }
}
