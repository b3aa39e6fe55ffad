/*
 * Holds one trip record read from a SOAP reply, filled entirely in the constructor. The planned
 * times and the creation date are turned into formatted text with DateUtils.formatMillis, while
 * the actual start and end times stay Date objects and the kilometre readings stay doubles. Only
 * beginKm and factBeginTime have setters, so they are the only values that methods change after
 * construction.
 */
package app.dispatch;

import java.util.Date;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;
import com.valdavo.m2.common.helper.DateUtils;

public class TripRecord {

	public int docId;

	public int empId;

	public String name;

	public String departure;

	public String destination;

	/**
	 * Stored as text that formatMillis produces from the BeginTime date, not as a Date; endTime
	 * and createDate follow the same rule.
	 */
	public String beginTime;

	public String endTime;

	public String carSign;

	public String userPhone;

	public String createDate;

	/**
	 * Kept as a Date, unlike beginTime, so setFactBeginTime can replace it.
	 */
	public Date factBeginTime;

	public Date factEndTime;

	public double beginKm;

	public double endKm;

	public boolean needInputKm;

	public TripRecord(SoapObject soapObject) {
		docId = SoapUtils.getInt(soapObject, "DocId");
        empId = SoapUtils.getInt(soapObject, "EmpId");
		name = SoapUtils.getString(soapObject, "Name");
		departure = SoapUtils.getString(soapObject, "Departure");
		destination = SoapUtils.getString(soapObject, "Destination");
		// The result of getDate is dereferenced at once, so BeginTime, EndTime and CreateDate must
		// each yield a Date for construction to succeed.
		beginTime = DateUtils.formatMillis(SoapUtils.getDate(soapObject,
				"BeginTime").getTime());
		endTime = DateUtils.formatMillis(SoapUtils.getDate(soapObject,
				"EndTime").getTime());
		carSign = SoapUtils.getString(soapObject, "CarSign");
		userPhone  = SoapUtils.getString(soapObject, "UserPhone");
		createDate = DateUtils.formatMillis(SoapUtils.getDate(soapObject,
				"CreateDate").getTime());
		factBeginTime = SoapUtils.getDate(soapObject, "FactBeginTime");
		factEndTime = SoapUtils.getDate(soapObject, "FactEndTime");
		beginKm = SoapUtils.getDouble(soapObject, "BeginKm");
		endKm = SoapUtils.getDouble(soapObject, "EndKm");
		needInputKm = SoapUtils.getBoolean(soapObject, "IsNeedInputKm");
	}

	public double getBeginKm() {
		return beginKm;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getCarSign() {
		return carSign;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getDeparture() {
		return departure;
	}

	public String getDestination() {
		return destination;
	}

	public int getDocId() {
		return docId;
	}

	public int getEmpId() {
		return empId;
	}

	public double getEndKm() {
		return endKm;
	}

	public String getEndTime() {
		return endTime;
	}

	public Date getFactBeginTime() {
		return factBeginTime;
	}

	public Date getFactEndTime() {
		return factEndTime;
	}

	public String getName() {
		return name;
	}

	public String getUserPhone()
	{
		return userPhone;
	}
	
	public boolean isNeedInputKm() {
		return needInputKm;
	}

	public void setBeginKm(double beginKm) {
		this.beginKm = beginKm;
	}

	public void setFactBeginTime(Date factBeginTime) {
		this.factBeginTime = factBeginTime;
	}

}
