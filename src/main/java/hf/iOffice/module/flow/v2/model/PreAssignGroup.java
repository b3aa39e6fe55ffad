/*
 * Holds one selectable group, with its id, table name and name, read from SOAP or from values,
 * plus a selection flag owned by the caller.
 */
package hf.iOffice.module.flow.v2.model;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class PreAssignGroup implements Serializable {
    @SerializedName("Id")
    private int id;
    @SerializedName("TableName")
    private String tableName;
    @SerializedName("Name")
    private String name;

    /**
     * Boxed flag that starts false; setSelect accepts null, and getSelect turns null back into
     * false.
     */
    private Boolean isSelect = false;

    public PreAssignGroup(String tableName, int id, String name) {
        this.tableName = tableName;
        this.id = id;
        this.name = name;
    }

    /**
     * Selection state is not read from the record, so groups built here start unselected.
     */
    public PreAssignGroup(SoapObject soapObject) {
        this.id = SoapUtils.getInt(soapObject, "Id");
        this.tableName = SoapUtils.getString(soapObject, "TableName");
        this.name = SoapUtils.getString(soapObject, "Name");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getSelect() {
        return isSelect == null ? false : isSelect;
    }

    public String getTableName() {
        return tableName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }
}
