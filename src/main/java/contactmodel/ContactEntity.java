/*
 * Holds one contact's name, mobile, email, department and position, and lets ksoap2 read and write
 * them as five string properties. Indices 0 to 4 map to the fields in the same order in
 * getProperty, setProperty and getPropertyInfo, and getPropertyCount returns 5. The three switches
 * and the count must therefore change together. Fields start as empty strings, and the
 * five-argument constructor stores its arguments as given.
 */
package contactmodel;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * One contact read from the phone, sent to UploadToPersonBook as a ContactEntity of five string
 * fields: Name, Mobile, Email, Department and Position.
 */
public class ContactEntity implements KvmSerializable {

    /**
     * Empty defaults mean a no-argument instance serializes empty strings until setProperty fills
     * the fields.
     */
    private String name = "";
    private String mobile = "";
    private String email = "";
    private String department = "";
    private String position = "";

    public ContactEntity() {
    }

    public ContactEntity(String name, String mobile, String email, String department, String position) {
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.department = department;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getDepartment() {
        return department;
    }

    public String getPosition() {
        return position;
    }

    @Override
    public Object getProperty(int i) {
        // An index outside 0 to 4 returns null.
        switch (i) {
            case 0:
                return name;
            case 1:
                return mobile;
            case 2:
                return email;
            case 3:
                return department;
            case 4:
                return position;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        return 5;
    }

    @Override
    public void setProperty(int i, Object o) {
        // Values are stored through toString(), so a non-string value becomes its text and a null
        // value throws NullPointerException. Unknown indices are ignored.
        switch (i) {
            case 0:
                name = o.toString();
                break;
            case 1:
                mobile = o.toString();
                break;
            case 2:
                email = o.toString();
                break;
            case 3:
                department = o.toString();
                break;
            case 4:
                position = o.toString();
                break;
            default:
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        // Every property is typed as a string before the name is chosen. For an index outside 0 to
        // 4, the PropertyInfo keeps whatever name it already had.
        propertyInfo.type = PropertyInfo.STRING_CLASS;
        switch (i) {
            case 0:
                propertyInfo.name = "Name";
                break;
            case 1:
                propertyInfo.name = "Mobile";
                break;
            case 2:
                propertyInfo.name = "Email";
                break;
            case 3:
                propertyInfo.name = "Department";
                break;
            case 4:
                propertyInfo.name = "Position";
                break;
            default:
                break;
        }
    }
}
