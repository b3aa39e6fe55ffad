/*
 * Holds the choice lists offered on a repair application form, all parsed from one SOAP response
 * by fromSoap. The selectable flows are kept as two parallel lists of IDs and names, and car IDs,
 * car names, service types, places and items are kept as string lists. fromSoap reads everything
 * once and passes the lists to the full constructor. The getters return those same list objects,
 * so a caller that changes a returned list changes this object's contents.
 */
package app.apply;

import app.soap.callback.SoapUtils;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class AddNeed {
    public ArrayList<String> flowIds;// 流程ID
    public ArrayList<String> flowNames;// 流程名称
    // 车辆列表
    public ArrayList<String> carIds;
    public ArrayList<String> carNames;
    public ArrayList<String> carServiceTypes;// 维修方式
    public ArrayList<String> carServicePlaces;// 维修地点
    public ArrayList<String> carServiceItems;// 维修项目

    public AddNeed() {
    }

    public AddNeed(ArrayList<String> flowIds, ArrayList<String> flowNames, ArrayList<String> carIds, ArrayList<String> carNames,
                    ArrayList<String> carServiceTypes, ArrayList<String> carServicePlaces, ArrayList<String> carServiceItems) {
        this.flowIds = flowIds;
        this.flowNames = flowNames;
        this.carIds = carIds;
        this.carNames = carNames;
        this.carServiceTypes = carServiceTypes;
        this.carServicePlaces = carServicePlaces;
        this.carServiceItems = carServiceItems;
    }

    public static AddNeed fromSoap(SoapObject obj) {
        ArrayList<String> flowIds = new ArrayList<String>();// 流程ID
        ArrayList<String> flowNames = new ArrayList<String>();// 流程名称
        // The exact class test rejects anything that is not a plain SoapObject, such as a
        // primitive value or a SoapObject subclass. In that case, or when SelFlowItems is absent,
        // both flow lists stay empty rather than null.
        if (obj.hasProperty("SelFlowItems") && obj.getProperty("SelFlowItems").getClass() == SoapObject.class) {
            SoapObject selFlows = (SoapObject) obj.getProperty("SelFlowItems");
            for (int i = 0; i < selFlows.getPropertyCount(); i++) {
                // Each child is cast without a check, so a child that is not a SoapObject throws
                // ClassCastException. Both lists grow in the same iteration, so in lists built
                // here flowIds.get(i) and flowNames.get(i) describe the same flow. The int ID is
                // stored as text, so flowId 7 becomes "7".
                SoapObject flow = (SoapObject) selFlows.getProperty(i);
                flowIds.add("" + SoapUtils.getInt(flow, "flowId"));
                flowNames.add(SoapUtils.getString(flow, "flowName"));
            }
        }

        ArrayList<String> carIds = SoapUtils.getStringList(obj, "carIdList");
        ArrayList<String> carNames = SoapUtils.getStringList(obj, "carNameList");
        ArrayList<String> carServiceTypes = SoapUtils.getStringList(obj, "carServiceTypeList");
        ArrayList<String> carServicePlaces = SoapUtils.getStringList(obj, "carServicePlaceList");
        ArrayList<String> carServiceItems = SoapUtils.getStringList(obj, "carServiceItemList");

        return new AddNeed(flowIds, flowNames, carIds, carNames, carServiceTypes, carServicePlaces, carServiceItems);
    }

    public ArrayList<String> getCarIds() {
        return carIds;
    }

    public ArrayList<String> getCarNames() {
        return carNames;
    }

    public ArrayList<String> getCarServiceItems() {
        return carServiceItems;
    }

    public ArrayList<String> getCarServicePlaces() {
        return carServicePlaces;
    }

    public ArrayList<String> getCarServiceTypes() {
        return carServiceTypes;
    }

    public ArrayList<String> getFlowIds() {
        return flowIds;
    }

    public ArrayList<String> getFlowNames() {
        return flowNames;
    }

}
