/*
 * Carries one car-use request read from a SOAP reply. parse reads the fixed request fields, then
 * the optional driver and carpool properties, and builds the object through the all-fields
 * constructor; the has/is methods later interpret the -1 markers it leaves. Only userPhone has a
 * setter, so the other fields change only through direct writes to the public fields.
 */
package app.dispatch;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class CarUse
{
	public int useId;
    public int empId;
	public String empName;
	public String depName;
	public String carUseDate;
	public String departure;
	public String destination;
	public String purpose;
	public String recommendedDriver;
	/**
	 * -1 means the reply gave no IsAcceptOtherDriver answer; hasRecommendedDriver depends on this
	 * marker.
	 */
	public int acceptOtherDriver = -1;
	/**
	 * Three states as set by parse: -1 unknown, 1 carpool, 0 no carpool.
	 */
	public int isCarpool = -1;
	public String userPhone;
	
	public CarUse(int useId, int empId, String empName,
			String depName, String carUseDate, String departure,
			String destination, String purpose, String recommendedDriver, int acceptOtherDriver,
			int isCarpool, String userPhone) {
		super();
		this.useId = useId;
        this.empId = empId;
		this.empName = empName;
		this.userPhone = userPhone;
		this.depName = depName;
		this.carUseDate = carUseDate;
		this.departure = departure;
		this.destination = destination;
		this.purpose = purpose;
		this.recommendedDriver = recommendedDriver;
		this.acceptOtherDriver = acceptOtherDriver;
		this.isCarpool = isCarpool;
	}

	/* 解析SOAP对象 */
    public static CarUse parse(SoapObject soapObject)
    {
    	int useId = SoapUtils.getInt(soapObject, "UseId");
		int empId = SoapUtils.getInt(soapObject, "EmpId");
		String empName = SoapUtils.getString(soapObject, "EmpName");
		String depName = SoapUtils.getString(soapObject, "DepName");
		String carUseDate = SoapUtils.getString(soapObject, "CarUseDate");
		String departure = SoapUtils.getString(soapObject, "Departure");
		String destination = SoapUtils.getString(soapObject, "Destination");
		String purpose = SoapUtils.getString(soapObject, "Purpose");
		String userPhone = SoapUtils.getString(soapObject, "UserPhone");
		
		// Stays null when the RecommendedDriver property is absent, which makes
		// hasRecommendedDriver return false.
		String recommendedDriver = null;
		if (soapObject.hasProperty("RecommendedDriver")) {
			recommendedDriver = SoapUtils.getString(soapObject, "RecommendedDriver");
		}
		int isCarpool = -1;
		// An absent IsCarpool and an empty one both leave -1; only a non-empty value is read as a
		// boolean and mapped to 1 or 0.
		if (soapObject.hasProperty("IsCarpool")) {
			if (soapObject.getProperty("IsCarpool").toString().equals("")) {
				isCarpool = -1;
			} else {
				isCarpool = SoapUtils.getBoolean(soapObject, "IsCarpool") ? 1:0;
			}
		}
		
		// -1 is passed as the fallback, so a missing answer uses the same marker as the carpool
		// field.
		int acceptOtherDriver = SoapUtils.getIntOr(soapObject, "IsAcceptOtherDriver", -1);

        return new CarUse(useId, empId, empName, depName, carUseDate, departure,
								       destination, purpose, recommendedDriver, 
								       acceptOtherDriver, isCarpool, userPhone);
    }

	public String getCarUseDate()
	{
		return carUseDate;
	}
	
	public String getDepName()
	{
		return depName;
	}
	
	public String getDeparture()
	{
		return departure;
	}

	public String getDestination()
	{
		return destination;
	}

    public int getEmpId() {
        return empId;
    }

	public String getEmpName()
	{
		return empName;
	}

	public int getAcceptOtherDriver() {
		return acceptOtherDriver;
	}

	public String getPurpose()
	{
		return purpose;
	}

	public String getRecommendedDriver() {
		return recommendedDriver;
	}

	public int getUseId()
	{
		return useId;
	}

	public String getUserPhone()
	{
		return userPhone;
	}
	
	/**
	 * True only when both a driver name and an accept-other-driver answer are known; for example a
	 * name with acceptOtherDriver -1 gives false.
	 */
	public boolean hasRecommendedDriver() {
		if (recommendedDriver != null && acceptOtherDriver != -1) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean hasCarpoolInfo() {
		if (isCarpool != -1) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Unknown (-1) and 0 both give false, so a caller that must tell them apart has to call
	 * hasCarpoolInfo first.
	 */
	public boolean isCarpoolYes() {
		if (hasCarpoolInfo() && isCarpool == 1) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 设置用车人电话
	 * @param userPhone
	 */
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
}
