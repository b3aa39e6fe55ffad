/*
 * Wraps one car-use application as the service returns it. The SoapObject constructor splits the
 * response into four child objects: the flow data, the application info, the journey confirmation
 * and the accident record. To send data back, it acts as a ksoap2 KvmSerializable with only three
 * properties: useId, journeyConfirm and accident. flowProcessData and carUseApplyInfo are never
 * serialized. Indexes 0 to 2 must keep the same meaning in getProperty, getPropertyInfo and
 * setProperty, and getPropertyCount must equal the number of cases.
 */
package app.car;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import app.flow.model.FlowDetail;

public class CarUseApplyDetail implements KvmSerializable {

    public int useId;
    public JourneyConfirm journeyConfirm;
    public ScheduleRecord accident;
    public FlowDetail flowProcessData;
    public CarUseApplyInfo carUseApplyInfo;

    /**
     * Casts each named child to SoapObject, so each of the four properties must hold a nested
     * object. useId is not read here and stays 0.
     */
    public CarUseApplyDetail(SoapObject info) {
        SoapObject soapFDE = (SoapObject) info.getProperty("FlowProcessData");
        flowProcessData = new FlowDetail(soapFDE);

        SoapObject soapCar = (SoapObject) info.getProperty("CarUseApplyInfo");
        carUseApplyInfo = CarUseApplyInfo.fromSoap(soapCar);

        SoapObject soapJourneyConfirm = (SoapObject) info.getProperty("JourneyConfirm");
        journeyConfirm = new JourneyConfirm(soapJourneyConfirm);

        SoapObject soapAccident = (SoapObject) info.getProperty("Accident");
        accident = new ScheduleRecord(soapAccident);
    }

    public ScheduleRecord getAccident() {
        return accident;
    }

    public CarUseApplyInfo getCarUseApplyInfo() {
        return carUseApplyInfo;
    }

    public FlowDetail getFlowProcessData() {
        return flowProcessData;
    }

    public JourneyConfirm getJourneyConfirm() {
        return journeyConfirm;
    }

    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return useId;
            case 1:
                return journeyConfirm;
            case 2:
                return accident;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must match the three indexed cases in the switch methods. Raising it without adding
        // cases would serialize an index for which getProperty returns null.
        return 3;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo) {
        switch (i) {
            case 0:
                propertyInfo.name = "UseId";
                propertyInfo.type = int.class;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 1:
                propertyInfo.name = "JourneyConfirm";
                propertyInfo.type = JourneyConfirm.class;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 2:
                propertyInfo.name = "Accident";
                propertyInfo.type = ScheduleRecord.class;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
        }
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                // Parses the value's text, so anything that is not a plain integer, such as
                // "12.0", throws NumberFormatException.
                useId = Integer.parseInt(o.toString());
                break;
            case 1:
                journeyConfirm = (JourneyConfirm) o;
                break;
            case 2:
                accident = (ScheduleRecord) o;
                break;
        }
    }

    /**
     * Concatenates with no separator and calls toString on both children, so both must be
     * non-null. A useId of 7 gives "7" followed directly by the two child strings.
     */
    public String toString() {
        return Integer.toString(useId) +
                journeyConfirm.toString() +
                accident.toString();
    }

    /**
     * Leaves flowProcessData and carUseApplyInfo null, so their getters return null on objects
     * built this way.
     */
    public CarUseApplyDetail(int useId, JourneyConfirm journeyConfirm, ScheduleRecord accident) {
        this.useId = useId;
        this.journeyConfirm = journeyConfirm;
        this.accident = accident;
    }
}
