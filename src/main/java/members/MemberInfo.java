/*
 * Read-only personal address-book entry built from one SoapObject. The constructor reads each
 * property by name through SoapUtils, and the getters return the stored values unchanged. Strings
 * come from SoapUtils.getString, the id from getIntOr and the type from getInt.
 */
package members;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * One personal address-book entry as GetPersonalBookMemberInfo returns it. Missing keys read as
 * "" (and -1 for the id, which marks a deleted record).
 */
public class MemberInfo {

    private int id;
    private String name;
    private String company;
    private String department;
    private String position;
    private String email;
    private String officePhone;
    private String fax;
    private String mobilePhone;
    private String otherPhone;
    private String address;
    private String postcode;
    private int type;

    public MemberInfo(SoapObject soapObject) {
        // Unlike Type, which goes through getInt with no default, the id gets an explicit -1 for a
        // missing ID property.
        id = SoapUtils.getIntOr(soapObject, "ID", -1);
        name = SoapUtils.getString(soapObject, "Name");
        company = SoapUtils.getString(soapObject, "Company");
        department = SoapUtils.getString(soapObject, "Department");
        position = SoapUtils.getString(soapObject, "Position");
        email = SoapUtils.getString(soapObject, "Email");
        officePhone = SoapUtils.getString(soapObject, "OfficePhone");
        fax = SoapUtils.getString(soapObject, "Fax");
        mobilePhone = SoapUtils.getString(soapObject, "MobilePhone");
        otherPhone = SoapUtils.getString(soapObject, "OtherPhone");
        address = SoapUtils.getString(soapObject, "Address");
        postcode = SoapUtils.getString(soapObject, "Postcode");
        type = SoapUtils.getInt(soapObject, "Type");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getDepartment() {
        return department;
    }

    public String getPosition() {
        return position;
    }

    public String getEmail() {
        return email;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public String getFax() {
        return fax;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getOtherPhone() {
        return otherPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getPostcode() {
        return postcode;
    }

    public int getType() {
        return type;
    }
}
