/*
 * Holds the fields of one car-use application. fromSoap reads each named property through
 * SoapUtils and passes the values to the long positional constructor. Two of the values become
 * tri-state ints in which -1 means the server sent no value. hasRecommendation, hasCarpoolFlag and
 * isCarpool read those markers back.
 */
package app.car;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

public class CarUseApplyInfo {

    public int useId;
    public int empId;           //员工ID
    public String empName;       //员工姓名
    public String userPhone;      //电话
    public String depName;       //部门名称
    public String carUseDate;    //开始时间
    public String departure;     //出发地
    public String destination;   //目的地
    public String purpose;       //用车事由
    public int acceptOtherDriver;     //接受其他司机
    public String recommendedDriver;   //推荐司机
    public int carpool;          //是否拼车：-1 未设置，0 否，1 是
    public int empNum;
    public boolean showSince;
    public String thirdCarNum;
    public String thirdMotorman;
    public String thirdPhone;

    /**
     * Arguments are positional and many share the String type, so swapping two of them, such as
     * departure and destination, compiles and silently stores each in the other's field. The int
     * named isCarpool here is the tri-state carpool value.
     */
    public CarUseApplyInfo(int useId, int empId, String empName,
                           String depName, String carUseDate, String departure, String destination,
                           String purpose, String recommendedDriver, int acceptOtherDriver,
                           int isCarpool, String userPhone, int empNum, boolean showSince,
                           String thirdCarNum, String thirdMotorman, String thirdPhone) {
        this.useId = useId;
        this.empId = empId;
        this.empName = empName;
        this.depName = depName;
        this.carUseDate = carUseDate;
        this.departure = departure;
        this.destination = destination;
        this.purpose = purpose;
        this.recommendedDriver = recommendedDriver;
        this.acceptOtherDriver = acceptOtherDriver;
        this.carpool = isCarpool;
        this.userPhone = userPhone;
        this.empNum = empNum;
        this.showSince = showSince;
        this.thirdPhone = thirdPhone;
        this.thirdMotorman = thirdMotorman;
        this.thirdCarNum = thirdCarNum;
    }

    public static CarUseApplyInfo fromSoap(SoapObject info) {
        int id = SoapUtils.getInt(info, "UseId");
        int empId = SoapUtils.getInt(info, "EmpId");
        String empName = SoapUtils.getString(info, "EmpName");
        int empNum = SoapUtils.getInt(info, "EmpNum");
        String depName = SoapUtils.getString(info, "DepName");
        String carUseDate = SoapUtils.getString(info, "CarUseDate");
        String departure = SoapUtils.getString(info, "Departure");
        String destination = SoapUtils.getString(info, "Destination");
        String purpose = SoapUtils.getString(info, "Purpose");
        String userPhone = SoapUtils.getString(info, "UserPhone");
        // A missing RecommendedDriver leaves the field null, which hasRecommendation treats as no
        // recommendation.
        String recommendedDriver = info.hasProperty("RecommendedDriver") ? SoapUtils.getString(info, "RecommendedDriver") : null;
        // Yields -1 when IsCarpool is absent or its text is empty, and otherwise 1 or 0 from
        // SoapUtils.getBoolean. For example, an empty element gives -1 and hasCarpoolFlag false,
        // while a value that getBoolean reads as true gives 1.
        int isCarpool = info.hasProperty("IsCarpool") &&
                !info.getProperty("IsCarpool").toString().equals("") ? SoapUtils.getBoolean(info, "IsCarpool") ? 1 : 0 : -1;
        // Passes -1 as the fallback for IsAcceptOtherDriver, so the same -1 marker that
        // hasRecommendation checks stands for a missing value.
        int acceptOtherDriver = SoapUtils.getIntOr(info, "IsAcceptOtherDriver", -1);
        boolean showSince = SoapUtils.getBoolean(info, "IsShowSince");
        String thirdCarNum = SoapUtils.getString(info, "ThirdCarNum");
        String thirdMotorman = SoapUtils.getString(info, "ThirdMotorman");
        String thirdPhone = SoapUtils.getString(info, "ThirdPhone");
        return new CarUseApplyInfo(id, empId, empName, depName, carUseDate, departure, destination,
                purpose, recommendedDriver, acceptOtherDriver, isCarpool, userPhone, empNum,
                showSince, thirdCarNum, thirdMotorman, thirdPhone);
    }

    /**
     * True only when a recommended driver was sent and the accept-other-driver value is not the -1
     * marker. A driver name paired with acceptOtherDriver -1 still returns false.
     */
    public boolean hasRecommendation() {
        return recommendedDriver != null && this.acceptOtherDriver != -1;
    }

    public String getCarUseDate() {
        return carUseDate;
    }

    public String getDepName() {
        return depName;
    }

    public String getDeparture() {
        return departure;
    }

    public String getDestination() {
        return destination;
    }

    public int getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public int getEmpNum() {
        return this.empNum;
    }

    public int getAcceptOtherDriver() {
        return acceptOtherDriver;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getRecommendedDriver() {
        return recommendedDriver;
    }

    public String getThirdCarNum() {
        return thirdCarNum;
    }

    public String getThirdMotorman() {
        return thirdMotorman;
    }

    public String getThirdPhone() {
        return thirdPhone;
    }

    public int getUseId() {
        return useId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    /**
     * False when fromSoap found IsCarpool missing or empty and stored -1.
     */
    public boolean hasCarpoolFlag() {
        return this.carpool != -1;
    }

    /**
     * Returns true only for the stored value 1. Both 0 and the -1 marker give false, so use
     * hasCarpoolFlag to tell "no" from "not set".
     */
    public boolean isCarpool() {
        return this.hasCarpoolFlag() && this.carpool == 1;
    }

    public boolean isShowSince() {
        return this.showSince;
    }
}
