/*
 * Immutable key/value pair, read either from a SOAP object's "Key" and "Value" properties or from
 * JSON through the Gson names; the search adapter shows each pair as one line.
 */
package hf.iOffice.widget.udf.model;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class KeyValue implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("Key")
    private String mKey;

    @SerializedName("Value")
    private String mValue;

    /**
     * Both values come from SoapUtils.getString and are stored exactly as it returns them.
     */
    public static KeyValue getInstance(SoapObject object) {
        String key = SoapUtils.getString(object, "Key");
        String value = SoapUtils.getString(object, "Value");

        return new KeyValue(key, value);
    }

    public KeyValue(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
