/*
 * Carries one field/value string pair as a two-property ksoap2 object, with index 0 for the field
 * and 1 for the value. The getters turn a null member into an empty string and store it, so the
 * member stays non-null after any getter call. toSoapAuthString joins the two through those
 * getters.
 */
package hf.iOffice.module.flow.add.model;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CustomField implements KvmSerializable {

    private String field;

    private String value;

    public CustomField(String field, String value) {
        super();
        this.field = field;
        this.value = value;
    }

    public String getField() {
        if (this.field == null) {
            this.field = "";
        }
        return this.field;
    }

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                // Reads the member directly, so a field never normalised by getField comes back as
                // null, whereas index 1 goes through getValue and yields "" instead.
                return this.field;
            case 1:
                return this.getValue();
        }
        return null;
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.namespace = "http://office-vendor.example/mobile/";
        switch (index) {
            case 0:
                info.name = "Field";
                info.type = String.class;
                break;
            case 1:
                info.name = "Value";
                info.type = String.class;
                break;

            default:
                break;
        }
    }

    public String getValue() {
        if (this.value == null) {
            this.value = "";
        }
        return this.value;
    }

    /**
     * Stores value.toString(), so a null argument throws NullPointerException; other indices are
     * ignored.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                this.field = value.toString();
                break;
            case 1:
                this.value = value.toString();
                break;
        }
    }

    /**
     * Joins field and value with no separator through the null-safe getters: "a" and "b" give
     * "ab", and a null field with value "x" gives "x".
     */
    public String toSoapAuthString() {
        return this.getField() + this.getValue();
    }

    @Override
    public int getPropertyCount() {
        return 2;
    }
}
