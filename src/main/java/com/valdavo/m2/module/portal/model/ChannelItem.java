/*
 * Represents a portal channel with its list of columns; the SOAP constructor reads the channel's
 * own fields and takes the columns already built by the caller. getChannelColumnTitles turns those
 * columns into picker entries for display.
 */
package com.valdavo.m2.module.portal.model;

import app.soap.callback.SoapUtils;

import app.dropdown.PickerItem;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class ChannelItem implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("Id")
    private int id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Path")
    private String path;
    @SerializedName("Type")
    private int type;
    @SerializedName("ChannelColumnList")
    private List<ChannelColumn> channelColumns;
    private int noReadCount;

    /**
     * The column list is stored as given, not copied, so later changes by the caller are visible
     * through getChannelColumns.
     */
    public ChannelItem(SoapObject soap, List<ChannelColumn> channelColumns) {
        this.id = SoapUtils.getInt(soap, "Id");
        this.name = SoapUtils.getString(soap, "Name");
        this.type = SoapUtils.getInt(soap, "Type");
        this.path = SoapUtils.getString(soap, "Path");
        this.channelColumns = channelColumns;
        this.noReadCount = SoapUtils.getInt(soap, "NoReadCount");
    }

    /**
     * Builds a fresh list on each call, one PickerItem per column in list order, pairing the
     * column name (never null) with its unread count; a null column list throws
     * NullPointerException.
     */
    public List<PickerItem> getChannelColumnTitles() {
        List<PickerItem> pis = new ArrayList<>();
        for (ChannelColumn channelColumn : channelColumns) {
            pis.add(new PickerItem(channelColumn.getName(), channelColumn.getNoReadCount()));
        }
        return pis;
    }

    public List<ChannelColumn> getChannelColumns() {
        return channelColumns;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNoReadCount() {
        return noReadCount;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
