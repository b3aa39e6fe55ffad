/*
 * Carries the car and driver assigned to one car-use application, including optional third-party
 * car, driver and phone text. It has no SOAP reader of its own: it is built through the
 * constructor or filled by ksoap2 through setProperty. It is sent as a KvmSerializable whose ten
 * properties keep indexes 0 to 9 in the same order in getProperty, getPropertyInfo and
 * setProperty.
 */
package app.car;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CarUseInfo implements KvmSerializable {

    public int useId;
    public int carId;
    public int driverId;
    /**
     * Kept as an int and sent as an int property named IsSince; the shown code puts no range on
     * it.
     */
    public int isSince;
    public String carName;
    public String driver;
    public String phone;
    /**
     * The three third-party fields have no getters or setters. They are set only by the
     * constructor or by setProperty indexes 7 to 9.
     */
    public String thirdCarNum;
    public String thirdMotorman;
    public String thirdPhone;

    /**
     * driver comes before carName here, matching property indexes 4 and 5. Both are Strings, so
     * passing them the other way round compiles and swaps the two fields.
     */
    public CarUseInfo(int useId, int carId, int driverId, int isSince, String driver, String carName, String phone, String thirdCarNum, String thirdMotorman, String thirdPhone) {
        this.useId = useId;
        this.carId = carId;
        this.driverId = driverId;
        this.isSince = isSince;
        this.carName = carName;
        this.driver = driver;
        this.phone = phone;
        this.thirdCarNum = thirdCarNum;
        this.thirdMotorman = thirdMotorman;
        this.thirdPhone = thirdPhone;
    }

    public int getCarId() {
        return carId;
    }

    public String getCarName() {
        return carName;
    }

    public String getDriver() {
        return driver;
    }

    public int getDriverId() {
        return driverId;
    }

    public int getIsSince() {
        return isSince;
    }

    public String getPhone() {
        return phone;
    }

    public int getUseId() {
        return useId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public void setIsSince(int isSince) {
        this.isSince = isSince;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUseId(int useId) {
        this.useId = useId;
    }

    /**
     * Returns ints boxed as Integer and Strings as they are, possibly null. An index outside 0 to
     * 9 yields null.
     */
    @Override
    public Object getProperty(int i) {
        switch (i) {
            case 0:
                return useId;
            case 1:
                return carId;
            case 2:
                return driverId;
            case 3:
                return isSince;
            case 4:
                return driver;
            case 5:
                return carName;
            case 6:
                return phone;
            case 7:
                return thirdCarNum;
            case 8:
                return thirdMotorman;
            case 9:
                return thirdPhone;
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Must equal the number of indexed cases. Adding a field means a new case in all three
        // switch methods and a higher count here.
        return 10;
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
                propertyInfo.name = "CarId";
                propertyInfo.type = int.class;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 2:
                propertyInfo.name = "DriverId";
                propertyInfo.type = int.class;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 3:
                propertyInfo.name = "IsSince";
                propertyInfo.type = int.class;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 4:
                propertyInfo.name = "Driver";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 5:
                propertyInfo.name = "CarName";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 6:
                propertyInfo.name = "Phone";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 7:
                propertyInfo.name = "ThirdCarNum";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 8:
                propertyInfo.name = "ThirdMotorman";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
            case 9:
                propertyInfo.name = "ThirdPhone";
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.namespace = "http://valdavo.cn/mobile/";
                break;
        }
    }

    @Override
    public void setProperty(int i, Object o) {
        switch (i) {
            case 0:
                // Integer fields parse the value's text, so a non-integer such as an empty string
                // throws NumberFormatException.
                useId = Integer.parseInt(o.toString());
                break;
            case 1:
                carId = Integer.parseInt(o.toString());
                break;
            case 2:
                driverId = Integer.parseInt(o.toString());
                break;
            case 3:
                isSince = Integer.parseInt(o.toString());
                break;
            case 4:
                // String fields call toString on the value, so a null value throws
                // NullPointerException instead of storing null.
                driver = o.toString();
                break;
            case 5:
                carName = o.toString();
                break;
            case 6:
                phone = o.toString();
                break;
            case 7:
                thirdCarNum = o.toString();
                break;
            case 8:
                thirdMotorman = o.toString();
                break;
            case 9:
                thirdPhone = o.toString();
                break;
        }
    }

    public String toString() {
        // String.valueOf(carId) turns everything from the second term on into string
        // concatenation. Without it, useId + carId + driverId + isSince would be summed
        // numerically, so useId 1 and carId 2 give "12" rather than 3. There are no separators,
        // and null strings appear as "null".
        return useId + String.valueOf(carId) + driverId + isSince + driver + carName + phone + thirdCarNum + thirdMotorman + thirdPhone;
    }
}
