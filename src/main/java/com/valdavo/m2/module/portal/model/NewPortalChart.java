/*
 * Holds a portal chart read from SOAP: title, type, orientation, axes and a set of parameter
 * lists, with getInstance building each axis through NewPortalChartAxis and working out one
 * derived flag. That flag, axisIsShowInt, records whether the type 3 and 4 axes of a vertical
 * chart hold only integer strings. toEChartPieModel converts the axes into a ChartResponseModel
 * pie, taking labels from the first axis and values from the second.
 */
package com.valdavo.m2.module.portal.model;

import app.soap.callback.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;

public class NewPortalChart implements Serializable {

    private static final long serialVersionUID = 1L;

    public int columnID;
    /**
     * 图表标题
     */
    public String chartTitle;
    /**
     * 图表坐标轴
     */
    public List<NewPortalChartAxis> chartAxisList;
    /**
     * 图表类型
     */
    public int chartType;
    public boolean isHorizontal = false;
    /**
     * Kept as an int as read from SOAP, not as a boolean.
     */
    public int isAllowSetting;
public List<Integer> parmIndexs;
public List<String> parmDisplays;
public List<Integer> parmTypes;
public List<String> equals;
public List<String> equalValues;
public List<String> dataAffiliation;
public List<Boolean> isCheck;
public String empCode;
/**
 * Derived in getInstance rather than read from SOAP; the full constructor takes it as given.
 */
public boolean axisIsShowInt;


    /**
     * Integer check only: an optional sign followed by any number of digits, so 12 and -7 pass,
     * 1.5 fails, and the empty string and a lone sign also pass because digits may be absent.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    public NewPortalChart() {

    }

    public NewPortalChart(int columnID, String chartTitle, List<NewPortalChartAxis> chartAxisList, int chartType, boolean isHorizontal,int isAllowSetting,List<Integer> parmIndexs,List<String> parmDisplays,List<Integer> parmTypes,List<String> equals,List<String> equalValues,List<String> dataAffiliation,List<Boolean> isCheck, String empCode,boolean axisIsShowInt) {
        super();
        this.columnID = columnID;
        this.chartTitle = chartTitle;
        this.chartAxisList = chartAxisList;
        this.chartType = chartType;
        this.isHorizontal = isHorizontal;
        this.isAllowSetting = isAllowSetting;
        this.parmIndexs =parmIndexs;
        this.parmDisplays= parmDisplays;
        this.parmTypes= parmTypes;
        this.equals= equals;
        this.equalValues= equalValues;
        this.dataAffiliation= dataAffiliation;
        this.isCheck= isCheck;
        this.empCode=empCode;
        this.axisIsShowInt= axisIsShowInt;
    }

    public static NewPortalChart getInstance(SoapObject soap) {
        int columnID = SoapUtils.getInt(soap, "columnID");
        String chartTitle = SoapUtils.getString(soap, "chartTitle");
        int chartType = SoapUtils.getInt(soap, "chartType");
        boolean isHorizontal = SoapUtils.getBoolean(soap, "isHorizontal");
        int isAllowSetting = SoapUtils.getInt(soap, "isAllowSetting");
        List<Integer> parmIndexs = SoapUtils.getIntList(soap, "parmIndexs");
        ArrayList<String> parmDisplays = SoapUtils.getStringList(soap, "parmDisplays");
        List<Integer> parmTypes = SoapUtils.getIntList(soap, "parmTypes");
        ArrayList<String> equals = SoapUtils.getStringList(soap, "equals");
        ArrayList<String> equalValues = SoapUtils.getStringList(soap, "equalValues");
        ArrayList<String> dataAffiliation = SoapUtils.getStringList(soap, "dataAffiliation");
        ArrayList<Boolean> isCheck = SoapUtils.getBooleanList(soap, "isCheck");
        String empCode = SoapUtils.getString(soap, "empCode");





        List<NewPortalChartAxis> chartAxisList = new ArrayList<>();

        // Axes are read only when the property is exactly a SoapObject; any other form leaves the
        // list empty, and each child is cast to SoapObject for NewPortalChartAxis.getInstance.
        if (soap.hasProperty("chartAxisList")) {
            if (soap.getProperty("chartAxisList").getClass() == SoapObject.class) {
                SoapObject subSoap = (SoapObject) soap.getProperty("chartAxisList");
                for (int i = 0; i < subSoap.getPropertyCount(); i++) {
                    chartAxisList.add(NewPortalChartAxis.getInstance((SoapObject) subSoap.getProperty(i)));
                }
            }
        }
        // Starts true and can only be cleared: on a vertical chart, any value on an axis of type 3
        // or 4 that fails isNumeric sets it false, e.g. values 10, 20, 2.5 clear it. Horizontal
        // charts and charts without such axes keep true.
        boolean axisIsShowInt=true;
        for (int i=0;i<chartAxisList.size();i++){
            NewPortalChartAxis newPortalChartAxis=chartAxisList.get(i);
            if (isHorizontal==false&&(newPortalChartAxis.getAxisType()==3 ||newPortalChartAxis.getAxisType()==4))
                for (int j=0;j<newPortalChartAxis.getAxisValues().size();j++){
                    if(!isNumeric(newPortalChartAxis.getAxisValues().get(j))){
                        axisIsShowInt=false;
                        // Leaves only the current axis's value loop; later axes are still scanned,
                        // but the flag cannot become true again.
                        break;
                    }
                }
        }

        return new NewPortalChart(columnID, chartTitle, chartAxisList, chartType, isHorizontal,isAllowSetting,parmIndexs,parmDisplays,parmTypes,equals,equalValues,dataAffiliation,isCheck,empCode,axisIsShowInt);
    }

    public List<NewPortalChartAxis> getChartAxisList() {
        return chartAxisList;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public int getChartType() {
        return chartType;
    }

    public int getColumnID() {
        return columnID;
    }

    public List<String> getDataAffiliation() {
        return dataAffiliation;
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

    public List<String> getParmDisplays() {
        return parmDisplays;
    }

    public List<Integer> getParmIndexs() {
        return parmIndexs;
    }

    public List<Integer> getParmTypes() {
        return parmTypes;
    }

    public boolean isAxisIsShowInt() {
        return axisIsShowInt;
    }

    public boolean isHorizontal() {
        return isHorizontal;
    }

    /**
     * Builds a pie model whose type code is 4, so getChartType returns pie, with the chart title
     * as both config label and data title and label, value and legend display switched on.
     */
    public ChartResponseModel toEChartPieModel() {
        ChartResponseModel chartResponseModel = new ChartResponseModel();
        chartResponseModel.type = ChartResponseModel.ChartType.pie.getValue();
        ChartResponseModel.ChartConfig config = new ChartResponseModel.ChartConfig();
        config.label = getChartTitle();
        config.showLabel = true;
        config.showValue = true;
        config.showLegend = true;
        chartResponseModel.config = config;
        ChartResponseModel.ChartData dataPoint = new ChartResponseModel.ChartData();
        dataPoint.title = getChartTitle();
        // Needs at least two axes and a second axis with at least as many values as the first, or
        // get throws IndexOutOfBoundsException; e.g. labels A, B with values 3, 5 give points A 3
        // and B 5.
        for (int i = 0; i < chartAxisList.get(0).getAxisValues().size(); i++) {
            // first axis holds the labels, second axis the values
            String label = chartAxisList.get(0).getAxisValues().get(i);
            String value = chartAxisList.get(1).getAxisValues().get(i);
            ChartResponseModel.ChartData.ChartDataPoint point = new ChartResponseModel.ChartData.ChartDataPoint(label,value);
            dataPoint.dataPoints.add(point);
        }
        chartResponseModel.dataPoint = dataPoint;

        return chartResponseModel;
    }
}
