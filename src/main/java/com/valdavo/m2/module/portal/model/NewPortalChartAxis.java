/*
 * Describes one chart axis: type and chart codes, a color code, column and display names, a
 * numeric range and the axis values as strings. getInstance reads all of these from one SOAP
 * object and passes them to the full constructor; NewPortalChart calls it once per child of its
 * chartAxisList property.
 */
package com.valdavo.m2.module.portal.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class NewPortalChartAxis implements Serializable {
    private static final long serialVersionUID = 1L;
    private int axisType;
    private int chartType;
    private int axisColor;
    private String columnName;
    private String axisName;
    private double axisMax;
    private double axisMin;
    /**
     * Values stay strings; NewPortalChart tests them with isNumeric and uses the first two axes'
     * values as pie labels and values.
     */
    private ArrayList<String> axisValues;

    /**
     * Reads each property by name through SoapUtils; the no-argument constructor instead leaves
     * every field at its default, with axisValues null.
     */
    public static NewPortalChartAxis getInstance(SoapObject soapObject){
        int axisType = SoapUtils.getInt(soapObject, "axisType");
        int chartType = SoapUtils.getInt(soapObject, "chartType");
        int axisColor = SoapUtils.getInt(soapObject, "axisColor");
        String columnName = SoapUtils.getString(soapObject, "columnName");
        String axisName = SoapUtils.getString(soapObject, "axisName");
        ArrayList<String> axisValues = SoapUtils.getStringList(soapObject, "axisValues");
        double axisMax = SoapUtils.getDouble(soapObject, "axisMax");
        double axisMin = SoapUtils.getDouble(soapObject, "axisMin");
        return new NewPortalChartAxis(axisType, chartType, axisColor, columnName, axisName, axisValues,axisMax,axisMin);
    }

    public NewPortalChartAxis() {
    }

    public NewPortalChartAxis(int axisType, int chartType, int axisColor, String columnName, String axisName, ArrayList<String> axisValues, double axisMax, double axisMin) {
        this.axisType = axisType;
        this.chartType = chartType;
        this.axisColor = axisColor;
        this.columnName = columnName;
        this.axisName = axisName;
        this.axisValues = axisValues;
        this.axisMax=axisMax;
        this.axisMin=axisMin;
    }

    public int getAxisColor() {
        return axisColor;
    }

    public double getAxisMax() {
        return axisMax;
    }

    public double getAxisMin() {
        return axisMin;
    }

    public String getAxisName() {
        return axisName;
    }

    public int getAxisType() {
        return axisType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes by the caller affect this axis.
     */
    public ArrayList<String> getAxisValues() {
        return axisValues;
    }

    public int getChartType() {
        return chartType;
    }

    public String getColumnName() {
        return columnName;
    }
}
