/*
 * Pairs a string key with a string value; both fields are public and can be reassigned.
 */
package model;

public class NameValue {

    public String key;
    public String value;

    public NameValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
