/*
 * Models one repair application as a ksoap2 KvmSerializable. fromSoap builds it from a response by
 * reading the nested flow details, the AddNeed choice lists and the scalar fields. getProperty,
 * setProperty and getPropertyInfo expose 18 of those scalar fields by index for outgoing requests.
 * The three index switches must stay in step, with each index meaning the same field, wire name
 * and type in all of them, and getPropertyCount must equal the highest index plus one. Costs and
 * mileage are held as doubles but cross the wire as text. The name, flow and duration fields and
 * the two nested objects are filled by fromSoap, the constructor or setters, but they have no
 * property index and are never serialized.
 */
package app.apply;

import android.content.Context;

import app.flow.model.FlowDetail;
import app.soap.callback.SoapUtils;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * SOAP 序列化对象：申请单
 */
public class FlowApply implements KvmSerializable {
    public static final int INVALID_ID = -100;// 无效ID

    /**
     * Built from the FlowProcessData and addNeed child elements; neither nested object is among
     * the 18 indexed properties.
     */
    public FlowDetail flowProcessData;// 流程信息
    public AddNeed addNeed;

    /**
     * fromSoap passes -1 as the fallback to SoapUtils.getIntOr for this ID and for the other
     * integer fields.
     */
    public int proposerId;//申请人ID
    public String proposerName;// 申请人
    public String applyTime;//申请时间
    public int serviceId;//维修ID
    public int flowId;// 流程ID
    public String flowName;// 流程名称
    public int carId;//车号ID
    public String carSign;// 车号名称
    public String serviceType;//维修方式
    public int empId;//EmpID
    public String empName;// 作业人
    public String beginTime;//开始时间
    public String endTime;// 结束时间
    public int durationDay;//持续天数
    public String place;//维修地点
    public String serviceItem;//维修项目
    /**
     * Money and mileage values are doubles in memory but are sent as strings built with "" +
     * value, so 1500 becomes "1500.0". setProperty parses them back with Double.parseDouble.
     */
    public double budgetCost;//预算费用
    public double lastServiceKm;//上次保养公里数LastServiceKM
    public String applyNote;//维修说明(申请)
    public String factServiceItem;//维修项目(变更)
    public double materialCost;//材料费
    public double labourCost;//人力费
    public double maintainCost;//维修金额合计
    public String serviceNote;//维修说明(变更)

    /**
     * Stores every argument as given, with no checks, so null strings and nested objects stay
     * null. The parameters are positional and many share a type, so swapping two adjacent String
     * or double arguments still compiles but puts the values in the wrong fields.
     */
    public FlowApply(FlowDetail flowProcessData, AddNeed addNeed, int proposerId, String proposerName, String applyTime, int serviceId, int flowId, String flowName, int carId, String carSign, String serviceType, int empId, String empName, String beginTime, String endTime, int durationDay, String place, String serviceItem, double budgetCost, double lastServiceKm, String applyNote, String factServiceItem, double materialCost, double labourCost, double maintainCost, String serviceNote) {
        this.flowProcessData = flowProcessData;
        this.addNeed = addNeed;
        this.proposerId = proposerId;
        this.proposerName = proposerName;
        this.applyTime = applyTime;
        this.serviceId = serviceId;
        this.flowId = flowId;
        this.flowName = flowName;
        this.carId = carId;
        this.carSign = carSign;
        this.serviceType = serviceType;
        this.empId = empId;
        this.empName = empName;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.durationDay = durationDay;
        this.place = place;
        this.serviceItem = serviceItem;
        this.budgetCost = budgetCost;
        this.lastServiceKm = lastServiceKm;
        this.applyNote = applyNote;
        this.factServiceItem = factServiceItem;
        this.materialCost = materialCost;
        this.labourCost = labourCost;
        this.maintainCost = maintainCost;
        this.serviceNote = serviceNote;
    }

    /**
     * Leaves ints and doubles at 0 and references at null, so setProperty can then fill the 18
     * indexed fields one index at a time.
     */
    public FlowApply() {
    }

    /**
     * Both FlowProcessData and addNeed are cast straight to SoapObject, so the response must carry
     * them as complex elements or the cast throws ClassCastException. Integer fields are read
     * through getIntOr with -1 as the fallback, and string and double fields through getString and
     * getDouble. The read names use mixed case (proposerID, lastServiceKM) and differ from the
     * capitalized names getPropertyInfo writes (ProposerID, LastServiceKM), so incoming and
     * outgoing names must be edited separately.
     */
    public static FlowApply fromSoap(Context context, SoapObject obj) {
        FlowDetail flowProcessData = new FlowDetail((SoapObject) obj.getProperty("FlowProcessData"));// 流程信息
        AddNeed addNeed = AddNeed.fromSoap((SoapObject) obj.getProperty("addNeed"));

        int proposerId = SoapUtils.getIntOr(obj, "proposerID", -1);//申请人ID
        String proposerName = SoapUtils.getString(obj, "proposerName");// 申请人
        String applyTime = SoapUtils.getString(obj, "applyTime");//申请时间
        int serviceId = SoapUtils.getIntOr(obj, "serviceID", -1);//维修ID
        int flowId = SoapUtils.getIntOr(obj, "flowId", -1);// 流程ID
        String flowName = SoapUtils.getString(obj, "flowName");// 流程名称
        int carId = SoapUtils.getIntOr(obj, "carID", -1);//车号ID
        String carSign = SoapUtils.getString(obj, "carSign");// 车号名称
        String serviceType = SoapUtils.getString(obj, "serviceType");//维修方式
        int empId = SoapUtils.getIntOr(obj, "empID", -1);//EmpID
        String empName = SoapUtils.getString(obj, "empName");// 作业人
        String beginTime = SoapUtils.getString(obj, "beginTime");//开始时间
        String endTime = SoapUtils.getString(obj, "endTime");// 结束时间
        int durationDay = SoapUtils.getIntOr(obj, "durationDay", -1);//持续天数
        String place = SoapUtils.getString(obj, "place");//维修地点
        String serviceItem = SoapUtils.getString(obj, "serviceItem");//维修项目
        double budgetCost = SoapUtils.getDouble(obj, "budgetCost");//预算费用
        double lastServiceKm = SoapUtils.getDouble(obj, "lastServiceKM");//上次保养公里数LastServiceKM
        String applyNote = SoapUtils.getString(obj, "applyNote");//维修说明(申请)
        String factServiceItem = SoapUtils.getString(obj, "factServiceItem");//维修项目(变更)
        double materialCost = SoapUtils.getDouble(obj, "materialCost");//材料费
        double labourCost = SoapUtils.getDouble(obj, "labourCost");//人力费
        double maintainCost = SoapUtils.getDouble(obj, "maintainCost");//维修金额合计
        String serviceNote = SoapUtils.getString(obj, "serviceNote");//维修说明(变更)

        return new FlowApply(flowProcessData, addNeed, proposerId, proposerName, applyTime, serviceId, flowId, flowName, carId, carSign, serviceType, empId, empName, beginTime, endTime, durationDay, place, serviceItem, budgetCost, lastServiceKm, applyNote, factServiceItem, materialCost, labourCost, maintainCost, serviceNote);
    }

    public String getServiceType() {
        return serviceType;
    }

    /**
     * Setters assign directly with no validation. There are no setters for proposerId,
     * proposerName, serviceId, durationDay or flowProcessData; those change only through the
     * constructor, fromSoap, setProperty (for the indexed ones) or the public fields.
     */
    public void setAddNeed(AddNeed addNeed) {
        this.addNeed = addNeed;
    }

    public void setApplyNote(String applyNote) {
        this.applyNote = applyNote;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setBudgetCost(double budgetCost) {
        this.budgetCost = budgetCost;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setCarSign(String carSign) {
        this.carSign = carSign;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFactServiceItem(String factServiceItem) {
        this.factServiceItem = factServiceItem;
    }

    public void setFlowId(int flowId) {
        this.flowId = flowId;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public void setLabourCost(double labourCost) {
        this.labourCost = labourCost;
    }

    public void setLastServiceKm(double lastServiceKm) {
        this.lastServiceKm = lastServiceKm;
    }

    public void setMaintainCost(double maintainCost) {
        this.maintainCost = maintainCost;
    }

    public void setMaterialCost(double materialCost) {
        this.materialCost = materialCost;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setServiceItem(String serviceItem) {
        this.serviceItem = serviceItem;
    }

    public void setServiceNote(String serviceNote) {
        this.serviceNote = serviceNote;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Getters return the stored references, so getAddNeed and getFlowProcessData hand out the live
     * nested objects.
     */
    public AddNeed getAddNeed() {
        return addNeed;
    }

    public String getApplyNote() {
        return applyNote;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public double getBudgetCost() {
        return budgetCost;
    }

    public int getCarId() {
        return carId;
    }

    public String getCarSign() {
        return carSign;
    }

    public int getDurationDay() {
        return durationDay;
    }

    public int getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFactServiceItem() {
        return factServiceItem;
    }

    public int getFlowId() {
        return flowId;
    }

    public String getFlowName() {
        return flowName;
    }

    public FlowDetail getFlowProcessData() {
        return flowProcessData;
    }

    public double getLabourCost() {
        return labourCost;
    }

    public double getLastServiceKm() {
        return lastServiceKm;
    }

    public double getMaintainCost() {
        return maintainCost;
    }

    public double getMaterialCost() {
        return materialCost;
    }

    public String getPlace() {
        return place;
    }

    public int getProposerId() {
        return proposerId;
    }

    public String getProposerName() {
        return proposerName;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getServiceItem() {
        return serviceItem;
    }

    public String getServiceNote() {
        return serviceNote;
    }

    /**
     * Ints are returned boxed, while the five cost and mileage doubles are returned as strings to
     * match the String type declared in getPropertyInfo; budgetCost 230.5 gives "230.5". Indices
     * outside 0 to 17 return null.
     */
    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return serviceId;
            case 1:
                return empId;
            case 2:
                return carId;
            case 3:
                return proposerId;
            case 4:
                return applyTime;
            case 5:
                return beginTime;
            case 6:
                return endTime;
            case 7:
                return place;
            case 8:
                return serviceType;
            case 9:
                return serviceItem;
            case 10:
                return "" + budgetCost;
            case 11:
                return "" + lastServiceKm;
            case 12:
                return applyNote;
            case 13:
                return factServiceItem;
            case 14:
                return "" + materialCost;
            case 15:
                return "" + labourCost;
            case 16:
                return "" + maintainCost;
            case 17:
                return serviceNote;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of cases in getProperty, setProperty and getPropertyInfo. Raising
        // it without adding cases makes getProperty return null and leaves the PropertyInfo name
        // unset for the new index.
        return 18;
    }

    /**
     * Parses value.toString() back into the field for the index, so value must be non-null.
     * Numeric indices need text that Integer.parseInt or Double.parseDouble accepts, or
     * NumberFormatException is thrown; a cost arriving as "12.50" is stored as 12.5. Unknown
     * indices are ignored.
     */
    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0:
                serviceId = Integer.parseInt(value.toString());
                break;
            case 1:
                empId = Integer.parseInt(value.toString());
                break;
            case 2:
                carId = Integer.parseInt(value.toString());
                break;
            case 3:
                proposerId = Integer.parseInt(value.toString());
                break;
            case 4:
                applyTime = value.toString();
                break;
            case 5:
                beginTime = value.toString();
                break;
            case 6:
                endTime = value.toString();
                break;
            case 7:
                place = value.toString();
                break;
            case 8:
                serviceType = value.toString();
                break;
            case 9:
                serviceItem = value.toString();
                break;
            case 10:
                budgetCost = Double.parseDouble(value.toString());
                break;
            case 11:
                lastServiceKm = Double.parseDouble(value.toString());
                break;
            case 12:
                applyNote = value.toString();
                break;
            case 13:
                factServiceItem = value.toString();
                break;
            case 14:
                materialCost = Double.parseDouble(value.toString());
                break;
            case 15:
                labourCost = Double.parseDouble(value.toString());
                break;
            case 16:
                maintainCost = Double.parseDouble(value.toString());
                break;
            case 17:
                serviceNote = value.toString();
                break;
        }

    }

    /**
     * Every index gets the same namespace, including out-of-range ones, and the switch then
     * supplies the capitalized element name and the declared type. IDs are declared Integer while
     * all doubles are declared String, which is why getProperty turns the doubles into text.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.namespace = "http://vendor.example/mobile/";

        switch (index) {
            case 0:
                info.name = "ServiceID";//维修ID
                info.type = Integer.class;
                break;
            case 1:
                info.name = "EmpID";//EmpID
                info.type = Integer.class;
                break;
            case 2:
                info.name = "CarID";//车号ID
                info.type = Integer.class;
                break;
            case 3:
                info.name = "ProposerID";//申请人ID
                info.type = Integer.class;
                break;
            case 4:
                info.name = "ApplyTime";//申请时间
                info.type = String.class;
                break;
            case 5:
                info.name = "BeginTime";//开始时间
                info.type = String.class;
                break;
            case 6:
                info.name = "EndTime";// 结束时间
                info.type = String.class;
                break;
            case 7:
                info.name = "Place";//维修地点
                info.type = String.class;
                break;
            case 8:
                info.name = "ServiceType";//维修方式
                info.type = String.class;
                break;
            case 9:
                info.name = "ServiceItem";//维修项目
                info.type = String.class;
                break;
            case 10:
                info.name = "BudgetCost";//预算费用
                info.type = String.class;
                break;
            case 11:
                info.name = "LastServiceKM";//上次保养公里数LastServiceKM
                info.type = String.class;
                break;
            case 12:
                info.name = "ApplyNote";//维修说明
                info.type = String.class;
                break;
            case 13:
                info.name = "FactServiceItem";//维修项目
                info.type = String.class;
                break;
            case 14:
                info.name = "MaterialCost";//材料费
                info.type = String.class;
                break;
            case 15:
                info.name = "LabourCost";//人力费
                info.type = String.class;
                break;
            case 16:
                info.name = "MaintainCost";//维修金额合计
                info.type = String.class;
                break;
            case 17:
                info.name = "ServiceNote";//维修说明
                info.type = String.class;
                break;
        }

    }

    /**
     * Joins the 18 indexed fields with no separators, so field boundaries are lost: serviceId 12
     * followed by empId 3 reads "123", the same as 1 followed by 23. Null strings appear as
     * "null".
     */
    @Override
    public String toString() {
        return "" + serviceId + empId + carId + proposerId + applyTime + beginTime + endTime + place + serviceType + serviceItem + budgetCost + lastServiceKm + applyNote + factServiceItem + materialCost + labourCost + maintainCost + serviceNote;
    }
}
