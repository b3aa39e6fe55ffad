/*
 * Holds one table-style report as read from a SOAP response: an id and name, column headers, a
 * list of column types, the cell data as a two-level list of strings, an allow-setting value,
 * empCode and the same seven per-parameter setting lists found in NewPortalChartInfo. Fields are
 * private and set only by the constructor, which getInstance calls after reading each property by
 * name through SoapUtils; there are no setters, but the getters hand out the stored lists
 * themselves.
 */
package com.valdavo.m2.module.portal.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * description: 报表数据实体类
 */
public class NewPortalFormInfo implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * 列Id
	 */
	private int portalID;

	/**
	 * 列名称
	 */
	private String portalName;

	/**
	 * 列表头
	 */
	private ArrayList<String> columnNames;
	
	/**
	 * column类型
	 */
	private ArrayList<String> columnTypes;
	
	/**
	 * 对应列表头的列数据
	 */
	private List<List<String>> datas;
	
	/**
	 * 是否允许设置
	 */
	private int isAllowSetting;

	/**
	 * The seven setting lists from here to isCheck are each read under their own key and are not
	 * checked against one another for length.
	 */
	private List<Integer> parmIndexs;

	private List<String> parmDisplays;

	private List<Integer> parmTypes;

	private List<String> equals;

	private List<String> equalValues;

	private List<String> dataAffiliation;

	private List<Boolean> isCheck;

	private String empCode;
	
	/**
	 * 构造函数
	 * @param portalID
	 * @param portalName
	 * @param columnNames
	 * @param columnTypes
	 * @param datas
	 * @param isAllowSetting
	 * @param parmIndexs
	 * @param parmDisplays
	 * @param parmTypes
	 * @param equals
	 * @param equalValues
	 * @param dataAffiliation
	 * @param isCheck
	 * @param empCode
	 */
	public NewPortalFormInfo(int portalID, String portalName,
			ArrayList<String> columnNames, ArrayList<String> columnTypes,
			List<List<String>> datas, int isAllowSetting,
			List<Integer> parmIndexs, List<String> parmDisplays,
			List<Integer> parmTypes, List<String> equals,
			List<String> equalValues, List<String> dataAffiliation,
			List<Boolean> isCheck, String empCode) {
		super();
		this.portalID = portalID;
		this.portalName = portalName;
		this.columnNames = columnNames;
		this.columnTypes = columnTypes;
		this.datas = datas;
		this.isAllowSetting = isAllowSetting;
		this.parmIndexs = parmIndexs;
		this.parmDisplays = parmDisplays;
		this.parmTypes = parmTypes;
		this.equals = equals;
		this.equalValues = equalValues;
		this.dataAffiliation = dataAffiliation;
		this.isCheck = isCheck;
		this.empCode = empCode;
	}
	
	/**
	 * 得到实例
	 * @param soapObject
	 * @return
	 */
	public static NewPortalFormInfo getInstance(SoapObject soapObject) {
		// portalID and portalName use their own keys, while the setting keys are the same strings
		// NewPortalChartInfo.getInstance reads.
		int portalID = SoapUtils.getInt(soapObject, "portalID");
		String portalName = SoapUtils.getString(soapObject, "portalName");
		ArrayList<String> columnNames = SoapUtils.getStringList(soapObject, "columnNames");
		ArrayList<String> columnTypes = SoapUtils.getStringList(soapObject, "columnTypes");
		// Cell data comes from SoapUtils.getStringMatrix, so every cell is a String whatever the
		// matching entry in columnTypes says.
		List<List<String>> datas = SoapUtils.getStringMatrix(soapObject, "datas");
		int isAllowSetting = SoapUtils.getInt(soapObject, "isAllowSetting");
		List<Integer> parmIndexs = SoapUtils.getIntList(soapObject, "parmIndexs");
		List<String> parmDisplays = SoapUtils.getStringList(soapObject, "parmDisplays");
		List<Integer> parmTypes = SoapUtils.getIntList(soapObject, "parmTypes");
		List<String> equals = SoapUtils.getStringList(soapObject, "equals");
		List<String> equalValues = SoapUtils.getStringList(soapObject, "equalValues");
		List<String> dataAffiliation = SoapUtils.getStringList(soapObject, "dataAffiliation");
		List<Boolean> isCheck = SoapUtils.getBooleanList(soapObject, "isCheck");
		String empCode = SoapUtils.getString(soapObject, "empCode");
		// Fourteen positional arguments in constructor order; equals, equalValues and
		// dataAffiliation share one type and sit side by side, so their order must be kept when
		// editing.
		return new NewPortalFormInfo(portalID, portalName, columnNames, columnTypes, datas, isAllowSetting, parmIndexs, parmDisplays, parmTypes, equals, equalValues, dataAffiliation, isCheck, empCode);
	}
	
	/**
	 * Getters return the stored references, so changes a caller makes to a returned list change
	 * this object.
	 */
	public ArrayList<String> getColumnNames() {
		return columnNames;
	}

	public ArrayList<String> getColumnTypes() {
		return columnTypes;
	}

	public List<String> getDataAffiliation() {
		return dataAffiliation;
	}

	public List<List<String>> getDatas() {
		return datas;
	}

	public String getEmpCode() {
		return empCode;
	}
	
	public List<String> getEqualValues() {
		return equalValues;
	}

	public List<String> getEquals() {
		return equals;
	}

	/**
	 * isAllowSetting is an int here, not a boolean, and this class gives its values no meaning.
	 */
	public int getIsAllowSetting() {
		return isAllowSetting;
	}
	
	public List<Boolean> getIsCheck() {
		return isCheck;
	}

	public List<String> getParmDisplays() {
		return parmDisplays;
	}

	public List<Integer> getParmIndexs() {
		return parmIndexs;
	}

	public List<Integer> getParmTypes() {
		return parmTypes;
	}

	public int getPortalID() {
		return portalID;
	}

	public String getPortalName() {
		return portalName;
	}
}
