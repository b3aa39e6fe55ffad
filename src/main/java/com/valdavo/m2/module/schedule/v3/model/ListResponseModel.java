/*
 * Parses a schedule list reply. totalCount comes from datalist/totalItem, and each child of
 * datalist/data becomes one Schedule. When "data" is not a SoapObject, items stays an empty list
 * while totalCount is still read.
 */
package com.valdavo.m2.module.schedule.v3.model;

import androidx.annotation.Keep;

import app.soap.callback.SoapUtils;

import app.network.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@Keep
public class ListResponseModel extends ApiResponse {
    public int totalCount;
    public List<Schedule> items;

    public ListResponseModel(SoapObject object) {
        SoapObject dataList;
        dataList = (SoapObject)object.getProperty("datalist");
        totalCount = SoapUtils.getInt(dataList, "totalItem");
        items = new ArrayList<>();
        if(dataList.getProperty("data").getClass() == SoapObject.class){
            SoapObject data = (SoapObject)dataList.getProperty("data");
            for(int i = 0;i<data.getPropertyCount();i++){
                // Children are read by index, and each must be a SoapObject. totalCount is not
                // checked against items.size().
                SoapObject info = (SoapObject)data.getProperty(i);
                items.add(new Schedule(info));
            }
        }
    }
}
