/*
 * Holds one sign-on parameter: an id, display name, type code, value and parameter id, built from
 * a SOAP object by getInstance through SoapUtils.
 */
package com.valdavo.m2.module.portal.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * description: 单点登录信息实体类
 */
public class NewPortalSSOItem implements Serializable {

	public int userLoginInfoID;

	public String disPlayName;

	public int type;

	public String value;

	public int parameterid;

	public NewPortalSSOItem() {
	}

	/**
	 * 得到实例对象SoapObject
	 * @param soapObject
	 * @return NewPortalSSOItem
	 */
	public static NewPortalSSOItem getInstance(SoapObject soapObject){
		// Keys are read by the exact field names, including the mixed case of disPlayName and the
		// lower-case parameterid.
		int userLoginInfoID = SoapUtils.getInt(soapObject, "userLoginInfoID");
		String disPlayName = SoapUtils.getString(soapObject, "disPlayName");
		int type = SoapUtils.getInt(soapObject, "type");
		String value = SoapUtils.getString(soapObject, "value");
		int parameterid = SoapUtils.getInt(soapObject, "parameterid");
		return new NewPortalSSOItem(userLoginInfoID, disPlayName, type, value, parameterid);
	}

	public String getDisPlayName() {
		return disPlayName;
	}

	public int getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
	
	/**
	 * value is the only field with a setter, so it can be replaced after parsing while the others
	 * keep what was read, though all fields are public.
	 */
	public void setValue(String value){
		this.value = value;
	}

	/**
	 * 构造函数
	 * @param userLoginInfoID
	 * @param disPlayName
	 * @param type
	 * @param value
	 * @param parameterid
	 */
	public NewPortalSSOItem(int userLoginInfoID, String disPlayName, int type,
			String value, int parameterid) {
		super();
		this.userLoginInfoID = userLoginInfoID;
		this.disPlayName = disPlayName;
		this.type = type;
		this.value = value;
		this.parameterid = parameterid;
	}
	
}
