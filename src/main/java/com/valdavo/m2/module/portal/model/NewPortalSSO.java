/*
 * Holds single sign-on settings read from a SOAP response: two flags, a parameter method code, a
 * URL and a list of NewPortalSSOItem entries. getInstance reads the scalar values through
 * SoapUtils, parses each child of the list property with NewPortalSSOItem.getInstance, and passes
 * everything to the full constructor.
 */
package com.valdavo.m2.module.portal.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * description: 单点登录信息实体类
 */
public class NewPortalSSO implements Serializable{

	public boolean isSSO;

	public int parameterMethod;

	public boolean isNeedSetting;

	public String url;
	
	/**
	 * 登录信息
	 */
	public List<NewPortalSSOItem> list;

	/**
	 * The no-argument constructor leaves list and url null, the flags false and parameterMethod
	 * zero.
	 */
	public NewPortalSSO() {
	}

	/**
	 * 得到实例对象
	 * @param soapObject
	 * @return
	 */
	public static NewPortalSSO getInstance(SoapObject soapObject){
		boolean isSSO = SoapUtils.getBoolean(soapObject, "isSSO");
		int parameterMethod = SoapUtils.getInt(soapObject, "parameterMethod");
		boolean isNeedSetting = SoapUtils.getBoolean(soapObject, "isNeedSetting");
		String url = SoapUtils.getString(soapObject, "url");
		// list starts empty, so an absent or non-SoapObject list property yields an empty list
		// rather than null.
		List<NewPortalSSOItem> list = new ArrayList<NewPortalSSOItem>();
		if(soapObject.hasProperty("list") && soapObject.getProperty("list").getClass() == SoapObject.class){
			SoapObject soapObjectList = (SoapObject) soapObject.getProperty("list");
			for(int i = 0; i < soapObjectList.getPropertyCount(); i++){
				// Each child is cast to SoapObject without a type check and parsed in property
				// order.
				NewPortalSSOItem newPortalSSOItem = NewPortalSSOItem.getInstance((SoapObject) soapObjectList.getProperty(i));
				list.add(newPortalSSOItem);
			}
		}
		return new NewPortalSSO(isSSO, parameterMethod, isNeedSetting, url, list);
	}

	public List<NewPortalSSOItem> getList() {
		return list;
	}

	public int getParameterMethod() {
		return parameterMethod;
	}

	public String getUrl() {
		return url;
	}

	public boolean isNeedSetting() {
		return isNeedSetting;
	}

	public boolean isSSO() {
		return isSSO;
	}

	/**
	 * 构造函数
	 * @param isSSO
	 * @param parameterMethod
	 * @param isNeedSetting
	 * @param url
	 * @param list
	 */
	public NewPortalSSO(boolean isSSO, int parameterMethod,
			boolean isNeedSetting, String url, List<NewPortalSSOItem> list) {
		super();
		this.isSSO = isSSO;
		this.parameterMethod = parameterMethod;
		this.isNeedSetting = isNeedSetting;
		this.url = url;
		this.list = list;
	}
}
