/*
 * Holds the data for one car-use application: its flow detail, the application info,
 * driver-assignment flags, and the candidate cars and drivers. fromSoap builds it from a SOAP
 * response by handing each nested element to the matching type's own parser, then passes the
 * results to the constructor. The getters only read the public fields back.
 */
package app.car;

import app.flow.model.FlowDetail;
import app.soap.callback.SoapUtils;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class CarApplyDetail {
	
	public FlowDetail flowData;
    public CarUseApplyInfo applyInfo;
    public boolean canNotAssignDriver;
    public boolean driverFlag;
    public boolean showSelfDrive; //显示自驾按钮
    public ArrayList<CarInfo> cars;
    public ArrayList<EmployeeInfo> drivers;
    
    public CarApplyDetail(FlowDetail flowData, CarUseApplyInfo applyInfo,
    		boolean canNotAssignDriver, boolean driverFlag, boolean showSelfDrive, 
    		ArrayList<CarInfo> cars, ArrayList<EmployeeInfo> drivers) {
    	this.flowData = flowData;
    	this.applyInfo = applyInfo;
    	this.canNotAssignDriver = canNotAssignDriver;
    	this.driverFlag = driverFlag;
    	this.showSelfDrive = showSelfDrive;
    	this.cars = cars;
    	this.drivers = drivers;
    }
    
    
	// getters
	public FlowDetail getFlowData() {
		return flowData;
	}
	public CarUseApplyInfo getApplyInfo() {
		return applyInfo;
	}
	public boolean isCanNotAssignDriver() {
		return canNotAssignDriver;
	}
	public boolean isDriverFlag() {
		return driverFlag;
	}


	public ArrayList<CarInfo> getCars() {
		return cars;
	}


	public ArrayList<EmployeeInfo> getDrivers() {
		return drivers;
	}

	// static helpers
	public static CarApplyDetail fromSoap(SoapObject soapObject) {
		ArrayList<CarInfo> cars = new ArrayList<CarInfo>();
		ArrayList<EmployeeInfo> drivers = new ArrayList<EmployeeInfo>();
		
		SoapObject flowProcessData = (SoapObject)soapObject.getProperty("FlowProcessData");
		FlowDetail flowData = new FlowDetail(flowProcessData);
    	CarUseApplyInfo applyInfo = CarUseApplyInfo
    			.fromSoap((SoapObject)soapObject.getProperty("CarUseApplyInfo"));
    	boolean canNotAssignDriver = SoapUtils.getBoolean(soapObject, "CanNotAssignDriver");
    	boolean showSelfDrive = SoapUtils.getBoolean(soapObject, "IsShowSelfDrive");
    	
    	// Cars is read only when the property is not equal to the empty string. Each child then
    	// becomes one CarInfo in order, so three children give a three-element list; otherwise
    	// cars stays an empty list, never null.
    	if(!soapObject.getProperty("Cars").equals("")) {
	    	SoapObject soapCars = (SoapObject)soapObject.getProperty("Cars");
	    	for(int i=0; i<soapCars.getPropertyCount(); i++) {
	    		cars.add(CarInfo.fromSoap((SoapObject)soapCars.getProperty(i))); 
	    	}
    	}
    	// Drivers follows the same rule and gives an empty list when skipped.
    	if(!soapObject.getProperty("Drivers").equals("")) {
	    	SoapObject soapDrivers = (SoapObject)soapObject.getProperty("Drivers");
	    	for(int i=0; i<soapDrivers.getPropertyCount(); i++) {
	    		drivers.add(EmployeeInfo.fromSoap((SoapObject)soapDrivers.getProperty(i))); 
	    	}
    	}
    	
    	return new CarApplyDetail(flowData, applyInfo, canNotAssignDriver, false, showSelfDrive, cars, drivers);
	}

}
