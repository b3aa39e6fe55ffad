/*
 * Parses a SOAP response into lists and flags: selectable flow items, departments, custom fields,
 * an advise marker with drivers, and self-drive, car-pool and user-phone flags. All parsing
 * happens once in the constructor, and the getters only return what it stored. Absent sections
 * keep defaults: selFlowItems and customFields become empty lists, departs and adviseMotoManId
 * stay null, acceptOther stays -1, and the booleans are false.
 */
package hf.iOffice.module.flow.add.model;

import android.content.Context;

import com.valdavo.m2.db.sqlite.model.FlowAddUpCustomField;

import hf.iOffice.module.flow.v2.model.addup.SelFlowItem;

import java.util.ArrayList;
import java.util.List;

import app.car.DepartmentInfo;
import app.car.EmployeeInfo;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class FlowAddUpInfo {

    /**
     * Property names looked up on the response; whether hasProperty finds each key decides which
     * defaults survive.
     */
    public final String adviseMotoManIdKey = "AdviseMotoManId";
    public final String isAcceptOtherKey = "IsAcceptOther";
    public final String isSelfDriveKey = "IsSelfDrive";
    public final String isCarPoolKey = "IsCarPool";
    public final String userPhoneKey = "UserPhone";
    public final String driversKey = "Drivers";


    public List<SelFlowItem> selFlowItems;
    public List<DepartmentInfo> departs;
    public String adviseMotoManId = null;
    public List<EmployeeInfo> drivers = new ArrayList<EmployeeInfo>();
    /**
     * -1 marks that no value was read; isAdviseValid treats it as invalid.
     */
    public int acceptOther = -1;
    public boolean selfDrive;
    public boolean carPool;
    public boolean hasUserPhone;


    public List<FlowAddUpCustomField> customFields;


    public FlowAddUpInfo(Context context, SoapObject response) {
        this.selFlowItems = new ArrayList<SelFlowItem>();
        // The class check skips a property that is present but not a nested SoapObject, such as a
        // SoapPrimitive, and leaves the list empty.
        if (response.hasProperty("SelFlowItems")
                && response.getProperty("SelFlowItems").getClass() == SoapObject.class) {
            SoapObject so = (SoapObject) response.getProperty("SelFlowItems");
            for (int j = 0; j < so.getPropertyCount(); j++) {
                // Each child is cast to SoapObject without a check, so a plain child value throws
                // ClassCastException.
                SoapObject obj = (SoapObject) so.getProperty(j);
                SelFlowItem item = SelFlowItem.getInstance(obj);
                this.selFlowItems.add(item);
            }
        }

        // 如果有部门
        if (response.hasProperty("Departs")
                && response.getProperty("Departs").getClass() == SoapObject.class) {
            // Created only inside this branch, so getDeparts returns null, not an empty list, when
            // the response has no nested Departs object.
            this.departs = new ArrayList<DepartmentInfo>();
            SoapObject so = (SoapObject) response.getProperty("Departs");
            for (int i = 0; i < so.getPropertyCount(); i++) {
                SoapObject obj = (SoapObject) so.getProperty(i);
                DepartmentInfo dep = new DepartmentInfo(obj);
                this.departs.add(dep);
            }
        }

        // 如果有自定义字段
        customFields = new ArrayList<FlowAddUpCustomField>();
        // customFields is created just before this check, so unlike departs it is never null; it
        // is empty when the property is missing.
        if (response.hasProperty("CustomFields")
                && response.getProperty("CustomFields").getClass() == SoapObject.class) {
            SoapObject so = (SoapObject) response.getProperty("CustomFields");
            for (int i = 0; i < so.getPropertyCount(); i++) {
                SoapObject obj = (SoapObject) so.getProperty(i);
                customFields.add(new FlowAddUpCustomField(context, obj));
            }
        }

        // 是否有采纳建议人列表
        if (response.hasProperty(this.adviseMotoManIdKey)) {
            // Only the key's presence is used, and the response's value for it is never read;
            // setting "" makes isAdviseValid depend on acceptOther alone.
            this.adviseMotoManId = "";
            // Drivers are read only when AdviseMotoManId is also present; the property is cast
            // straight to SoapObject, without the class check used for the lists above.
            if (response.hasProperty(this.driversKey)) {
                SoapObject so = (SoapObject) response.getProperty(this.driversKey);
                for (int k = 0; k < so.getPropertyCount(); k++) {
                    SoapObject driver = (SoapObject) so.getProperty(k);
                    this.drivers.add(EmployeeInfo.fromSoap(driver));
                }
            }

        }
        if (response.hasProperty(this.isAcceptOtherKey)) {
            // -1 is passed as the fallback, the same value that marks the key as absent.
            this.acceptOther = SoapUtils.getIntOr(response, this.isAcceptOtherKey, -1);
        }
        // Both flags end up false when their key is missing; the else branches restate the field
        // default.
        if (response.hasProperty(this.isSelfDriveKey)) {
            this.selfDrive = SoapUtils.getBooleanOr(response, this.isSelfDriveKey, false);
        } else {
            this.selfDrive = false;
        }
        if (response.hasProperty(this.isCarPoolKey)) {
            this.carPool = SoapUtils.getBooleanOr(response, this.isCarPoolKey, false);
        } else {
            this.carPool = false;
        }

        // Records presence only; the phone value itself is not kept.
        this.hasUserPhone = response.hasProperty(this.userPhoneKey);

    }

    public List<FlowAddUpCustomField> getCustomFields() {
        return this.customFields;
    }

    public List<DepartmentInfo> getDeparts() {
        return this.departs;
    }

    public List<SelFlowItem> getSelFlowItems() {
        return this.selFlowItems;
    }

    public boolean isCarPool() {
        return this.carPool;
    }

    /**
     * True only when IsAcceptOther gave a value other than -1 and AdviseMotoManId was present. For
     * example, a response with AdviseMotoManId but no IsAcceptOther leaves acceptOther at -1, so
     * this returns false.
     */
    public boolean isAdviseValid() {
        return this.acceptOther != -1 && this.adviseMotoManId != null;
    }

    public boolean isSelfDrive() {
        return selfDrive;
    }

    public boolean hasUserPhone() {
        return this.hasUserPhone;
    }

}
