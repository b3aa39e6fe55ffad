/*
 * Holds one car record from a SOAP reply: parse reads the Id, Number and MotormanID properties,
 * passes them to the constructor, and the getters return them.
 */
package app.dispatch;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class CarInfo
{
	public int id;

	/**
	 * Neither the constructor nor parse assigns name, so it holds only what is written to this
	 * public field directly.
	 */
	public String name;

	public String number;

	public int motormanId;

	public CarInfo(int id, String number, int motormanId)
	{
		this.id = id;
		this.number = number;
		this.motormanId = motormanId;
	}
	
	/* 解析SoapObject数据 */
	public static CarInfo parse(SoapObject soapObject)
	{
		int id = SoapUtils.getInt(soapObject, "Id");
		String number = SoapUtils.getString(soapObject, "Number");
		int motormanId = SoapUtils.getInt(soapObject, "MotormanID");
		return new CarInfo(id,number,motormanId);
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public int getMotormanId()
	{
		return motormanId;
	}

	public String getNumber()
	{
		return number;
	}
}
