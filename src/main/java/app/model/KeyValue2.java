/*
 * A plain string key/value pair. fromSoap reads the "key" and "value" properties of a SoapObject
 * and stores the toString() text of each.
 */
package app.model;

import org.ksoap2.serialization.SoapObject;

public class KeyValue2 {
    public String key;
    public String value;

    public KeyValue2(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static KeyValue2 fromSoap(SoapObject item) {
        // Both properties are read directly with getProperty, so each must be present in the item.
        String key = item.getProperty("key").toString();
        String value = item.getProperty("value").toString();
        return new KeyValue2(key, value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
