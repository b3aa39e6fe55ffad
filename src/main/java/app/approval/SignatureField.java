/*
 * Holds one signed field as key, display description, signed value and the value it was compared
 * against; parseSignature builds one for each mismatch.
 */
package app.approval;

public class SignatureField {
    public String field, desc, value, originalValue;

    /**
     * Argument order is field, desc, value, originalValue. value keeps any \r\n from the payload,
     * while originalValue is the caller-supplied string, or "" when the caller gave too few
     * values.
     */
    public SignatureField(String field, String desc, String value, String originalValue) {
        this.field = field;
        this.desc = desc;
        this.value = value;
        this.originalValue = originalValue;
    }

    public String getDesc() { return desc; }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public void setDesc(String desc) { this.desc = desc; }

    public void setField(String field) {
        this.field = field;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }
}
