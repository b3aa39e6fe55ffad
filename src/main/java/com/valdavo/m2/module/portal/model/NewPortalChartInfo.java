/*
 * Holds one chart's definition and data as read from a SOAP response: axis types and titles,
 * category labels, one or more series of numbers, display options, scale limits and a set of
 * per-parameter setting lists. The static getInstance reads each property by name through
 * SoapUtils and hands the values to the all-arguments constructor, which stores them without
 * copying. All fields are public and most have getters that return the same references, so a
 * caller that changes a returned list changes this object.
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
public class NewPortalChartInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 列Id
	 */
	public int columnID;

	/**
	 * 列名称
	 */
	public String columnName;

	/**
	 * 下坐标轴类型
	 */
	public int lowerAxisType;
	/**
	 * 数据坐标轴类型
	 */
	public int dataAxisType;
	/**
	 * 下坐标轴名称
	 */
	public String chartLowerAxisTitle;
	/**
	 * 数据坐标轴名称
	 */
	public String chartDataAxisTitle;
	/**
	 * 各坐标轴名称
	 */
	public List<String> chartDataAxisTitles;

	/**
	 * 下坐标轴值
	 */
	public ArrayList<String> chartLables;

	/**
	 * 数据坐标轴集合
	 */
	public List<Double> chartDatas;
	
	/**
	 * 图表方向
	 */
	public int chartDirection;
	
	/**
	 * 图表类型
	 */
	public int chartType;
	/**
	 * 图表颜色
	 */
	public int chartColor;
	/**
	 * 图表刻度设置
	 */
	public double axisMax;

	/**
	 * axisSteps and axisMin belong with axisMax under the scale-settings comment above;
	 * getInstance reads all three as doubles and stores them unchanged.
	 */
	public double axisSteps;

	public double axisMin;
	
	/**
	 * Kept as the int read from the response; this class gives its values no meaning.
	 */
	public int isAllowSetting;

	/**
	 * parmIndexs through isCheck are seven lists, each read under its own key in getInstance;
	 * NewportalSettingItem has a single-valued counterpart for each, and nothing here checks that
	 * the seven lists have equal lengths.
	 */
	public List<Integer> parmIndexs;

	public List<String> parmDisplays;

	public List<Integer> parmTypes;

	/**
	 * A field named equals sits beside the inherited equals(Object) method; Java keeps fields and
	 * methods in separate namespaces, so the two do not clash.
	 */
	public List<String> equals;

	public List<String> equalValues;

	public List<String> dataAffiliation;

	public List<Boolean> isCheck;

	public String empCode;
	
	/**
	 * Two-level list read with SoapUtils.getDoubleMatrix, held next to the single-series
	 * chartDatas; this class does not relate the two.
	 */
	public List<List<Double>> chartNewDatas;

	/**
	 * 构造函数
	 * @param columnID
	 * @param columnName
	 * @param lowerAxisType
	 * @param dataAxisType
	 * @param chartLowerAxisTitle
	 * @param chartDataAxisTitle
	 * @param chartLables
	 * @param chartDatas
	 * @param chartDirection
	 * @param chartType
	 * @param chartColor
	 * @param axisMax
	 * @param axisSteps
	 * @param axisMin
	 * @param isAllowSetting
	 * @param parmIndexs
	 * @param parmDisplays
	 * @param parmTypes
	 * @param equals
	 * @param equalValues
	 * @param dataAffiliation
	 * @param isCheck
	 * @param empCode
	 * @param chartDataAxisTitles
	 * @param chartNewDatas
	 */
	public NewPortalChartInfo(int columnID, String columnName,
			int lowerAxisType, int dataAxisType, String chartLowerAxisTitle,
			String chartDataAxisTitle, ArrayList<String> chartLables,
			List<Double> chartDatas, int chartDirection, int chartType,
			int chartColor, double axisMax, double axisSteps, double axisMin,
			int isAllowSetting, List<Integer> parmIndexs,
			List<String> parmDisplays, List<Integer> parmTypes,
			List<String> equals, List<String> equalValues,
			List<String> dataAffiliation, List<Boolean> isCheck,
			String empCode, List<String> chartDataAxisTitles,
			List<List<Double>> chartNewDatas) {
		super();
		this.columnID = columnID;
		this.columnName = columnName;
		this.lowerAxisType = lowerAxisType;
		this.dataAxisType = dataAxisType;
		this.chartLowerAxisTitle = chartLowerAxisTitle;
		this.chartDataAxisTitle = chartDataAxisTitle;
		// The label list is typed as ArrayList rather than List, so the constructor, getInstance
		// and getChartLables all require an ArrayList.
		this.chartLables = chartLables;
		this.chartDatas = chartDatas;
		this.chartDirection = chartDirection;
		this.chartType = chartType;
		this.chartColor = chartColor;
		this.axisMax = axisMax;
		this.axisSteps = axisSteps;
		this.axisMin = axisMin;
		this.isAllowSetting = isAllowSetting;
		this.parmIndexs = parmIndexs;
		this.parmDisplays = parmDisplays;
		this.parmTypes = parmTypes;
		this.equals = equals;
		this.equalValues = equalValues;
		this.dataAffiliation = dataAffiliation;
		this.isCheck = isCheck;
		this.empCode = empCode;
		// chartDataAxisTitles and chartNewDatas come last in the parameter list though declared
		// earlier among the fields, so a new field needs its place chosen in the constructor and
		// matched in the call at the end of getInstance.
		this.chartDataAxisTitles = chartDataAxisTitles;
		this.chartNewDatas = chartNewDatas;
	}

	/**
	 * 得到实例
	 * @param soapObject
	 * @return
	 */
	public static NewPortalChartInfo getInstance(SoapObject soapObject) {
		// Each key string must match the service's property name exactly; what comes back for an
		// absent key is decided by SoapUtils.
		int columnID = SoapUtils.getInt(soapObject, "columnID");
		String columnName = SoapUtils.getString(soapObject, "columnName");
		int lowerAxisType = SoapUtils.getInt(soapObject, "lowerAxisType");
		int dataAxisType = SoapUtils.getInt(soapObject, "dataAxisType");
		String chartLowerAxisTitle = SoapUtils.getString(soapObject, "chartLowerAxisTitle");
		String chartDataAxisTitle = SoapUtils.getString(soapObject, "chartDataAxisTitle");
		ArrayList<String> chartLables = SoapUtils.getStringList(soapObject, "chartLables");
		List<Double> chartDatas = SoapUtils.getDoubleList(soapObject, "chartDatas");
		int chartDirection = SoapUtils.getInt(soapObject, "chartDirection");
		int chartType = SoapUtils.getInt(soapObject, "chartType");
		int chartColor = SoapUtils.getInt(soapObject, "chartColor");
		double axisMax = SoapUtils.getDouble(soapObject, "axisMax");
		double axisSteps = SoapUtils.getDouble(soapObject, "axisSteps");
		double axisMin = SoapUtils.getDouble(soapObject, "axisMin");
		int isAllowSetting = SoapUtils.getInt(soapObject, "isAllowSetting");
		List<Integer> parmIndexs = SoapUtils.getIntList(soapObject, "parmIndexs");
		List<String> parmDisplays = SoapUtils.getStringList(soapObject, "parmDisplays");
		List<Integer> parmTypes = SoapUtils.getIntList(soapObject, "parmTypes");
		List<String> equals = SoapUtils.getStringList(soapObject, "equals");
		List<String> equalValues = SoapUtils.getStringList(soapObject, "equalValues");
		List<String> dataAffiliation = SoapUtils.getStringList(soapObject, "dataAffiliation");
		List<Boolean> isCheck = SoapUtils.getBooleanList(soapObject, "isCheck");
		String empCode = SoapUtils.getString(soapObject, "empCode");
		List<String> chartDataAxisTitles = SoapUtils.getStringList(soapObject, "chartDataAxisTitles");
		List<List<Double>> chartNewDatas = SoapUtils.getDoubleMatrix(soapObject, "chartNewDatas");
		// Arguments are positional and neighbours often share a type (six ints among the first
		// eleven, three doubles for axisMax, axisSteps, axisMin), so swapping two still compiles
		// but assigns the wrong values.
		return new NewPortalChartInfo(columnID, columnName, lowerAxisType, dataAxisType,
				chartLowerAxisTitle, chartDataAxisTitle, chartLables,
				chartDatas, chartDirection, chartType, chartColor, axisMax,
				axisSteps, axisMin, isAllowSetting, parmIndexs, parmDisplays,
				parmTypes, equals, equalValues, dataAffiliation, isCheck,
				empCode, chartDataAxisTitles, chartNewDatas);
	}

	/**
	 * Getters return values and list references as stored; axisSteps is reached only through its
	 * public field.
	 */
	public double getAxisMax() {
		return axisMax;
	}

	public double getAxisMin() {
		return axisMin;
	}

	public int getChartColor() {
		return chartColor;
	}

	public String getChartDataAxisTitle() {
		return chartDataAxisTitle;
	}

	public List<String> getChartDataAxisTitles() {
		return chartDataAxisTitles;
	}

	public List<Double> getChartDatas() {
		return chartDatas;
	}

	public int getChartDirection() {
		return chartDirection;
	}

	public ArrayList<String> getChartLables() {
		return chartLables;
	}

	public String getChartLowerAxisTitle() {
		return chartLowerAxisTitle;
	}

	/**
	 * Returns the stored nested list itself, so edits to it or to its inner lists alter this
	 * object's data.
	 */
	public List<List<Double>> getChartNewDatas() {
		return chartNewDatas;
	}

	public int getChartType() {
		return chartType;
	}

	public int getColumnID() {
		return columnID;
	}

	public String getColumnName() {
		return columnName;
	}

	public List<String> getDataAffiliation() {
		return dataAffiliation;
	}

	public int getDataAxisType() {
		return dataAxisType;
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

	public int getIsAllowSetting() {
		return isAllowSetting;
	}

	public List<Boolean> getIsCheck() {
		return isCheck;
	}

	public int getLowerAxisType() {
		return lowerAxisType;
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
}
