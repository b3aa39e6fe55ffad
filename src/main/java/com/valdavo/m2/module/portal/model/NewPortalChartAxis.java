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
    private ArrayList<String> axisValues;

    public static NewPortalChartAxis getInstance(SoapObject sb){
        int axisType = SoapUtils.getInt(sb, "axisType");
        int chartType = SoapUtils.getInt(sb, "chartType");
        int axisColor = SoapUtils.getInt(sb, "axisColor");
        String columnName = SoapUtils.getString(sb, "columnName");
        String axisName = SoapUtils.getString(sb, "axisName");
        ArrayList<String> axisValues = SoapUtils.getStringList(sb, "axisValues");
        double axisMax = SoapUtils.getDouble(sb, "axisMax");
        double axisMin = SoapUtils.getDouble(sb, "axisMin");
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
