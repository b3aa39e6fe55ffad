/*
 * Holds a related flow reference made of a document id, title and mod code, read from a SOAP
 * record under DocID, Title and ModCode, or built from values.
 */
package hf.iOffice.module.flow.v2.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class RelativeFlow implements Serializable {
    private static final long serialVersionUID = 1L;

    private int mDocID;
    private String mTitle;
    private String mModCode;

    /**
     * Stores the arguments as given; the tilte parameter fills mTitle.
     */
    public RelativeFlow(int docId, String tilte, String modcode) {
        super();
        this.mDocID = docId;
        this.mTitle = tilte;
        this.mModCode = modcode;
    }

    public RelativeFlow(SoapObject soapObject) {
        this.mDocID = SoapUtils.getInt(soapObject, "DocID");
        this.mTitle = SoapUtils.getString(soapObject, "Title");
        this.mModCode = SoapUtils.getString(soapObject, "ModCode");
    }

    public int getDocID() {
        return mDocID;
    }

    public String getModCode() {
        return mModCode;
    }

    public String getTitle() {
        return mTitle;
    }
}
