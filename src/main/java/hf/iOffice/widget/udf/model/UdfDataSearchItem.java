/*
 * Represents one search result row as an ordered list of key/value pairs, built from SOAP or Gson;
 * the adapter shows the first three entries in this order.
 */
package hf.iOffice.widget.udf.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class UdfDataSearchItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("KeyValueList")
    private List<KeyValue> mKeyValueList;

    public static UdfDataSearchItem getInstance(SoapObject object) {
        List<KeyValue> items = new ArrayList<>();
        // Expects property 0 to be a SOAP container whose children are each a key/value object; an
        // empty container yields an empty list, while rows need at least one entry to display.
        SoapObject list = (SoapObject) object.getProperty(0);
        for (int i = 0; i < list.getPropertyCount(); i++) {
            SoapObject item = (SoapObject) list.getProperty(i);
            KeyValue keyValue = KeyValue.getInstance(item);
            items.add(keyValue);
        }

        return new UdfDataSearchItem(items);
    }

    public UdfDataSearchItem(List<KeyValue> items) {
        // Keeps the given list itself, so the caller and this item share it.
        mKeyValueList = items;
    }

    public List<KeyValue> getKeyValueList() {
        return mKeyValueList;
    }
}
