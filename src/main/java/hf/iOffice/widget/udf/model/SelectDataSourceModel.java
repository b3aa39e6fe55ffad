/*
 * Describes, through Gson, a data source for a selection field: table, field, mapping text,
 * multi-select flag (JSON key "multsel") and query settings. Most getters turn null into an empty
 * string, so callers can use the results without null checks. getPid and the two primitive getters
 * are the exceptions.
 */
package hf.iOffice.widget.udf.model;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class SelectDataSourceModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 資料欄位
     */
    @SerializedName("dataField")
    private String mDataField = "";

    /**
     * 資料表
     */
    @SerializedName("dataTable")
    private String mDataTable = "";

    /**
     * 是否為多選
     */
    @SerializedName("multsel")
    private boolean mMultiSelect = false;

    /**
     * 資料對應設定
     */
    @SerializedName("dataMapping")
    private String mDataMapping = "";

    // region 未知欄位

    @SerializedName("dataSourceId")
    private String mDataSourceId = "";

    /**
     * Like most fields here it defaults to "", but the getter still checks for null.
     */
    @SerializedName("colHide")
    private String mColHide = "";

    @SerializedName("inputPara")
    private String mInputPara = "";

    @SerializedName("trId")
    private String mTrId = "";

    @SerializedName("pId")
    private String mPid = "";

    @SerializedName("htmlRef")
    private String mHtmlRef = "";

    @SerializedName("orderByString")
    private String mOrderByString = "";

    /**
     * Unlike the other strings this field has no initializer, so it is null until JSON supplies it
     * or getSqlFilter runs.
     */
    @SerializedName("sqlFilter")
    private String sqlFilter;

    @SerializedName("where")
    private String mWhere = "";

    /**
     * Primitive int, so a missing key leaves 0.
     */
    @SerializedName("sysObjectType")
    private int mSysObjectType = 0;

    @SerializedName("queryList")
    private String mQueryList = "";

    // endregion

    public String getColHide() {
        // A field default can still be overwritten with null when the JSON holds an explicit null,
        // hence the check in each getter.
        return mColHide == null ? "" : mColHide;
    }

    public String getDataField() {
        return mDataField == null ? "" : mDataField;
    }

    public String getDataMapping() {
        return mDataMapping == null ? "" : mDataMapping;
    }

    public String getDataSourceId() {
        return mDataSourceId == null ? "" : mDataSourceId;
    }

    @NonNull
    public String getDataTable() {
        return mDataTable == null ? "" : mDataTable;
    }

    public String getInputPara() {
        return mInputPara == null ? "" : mInputPara;
    }

    public String getOrderByString() {
        return mOrderByString == null ? "" : mOrderByString;
    }

    public String getPid() {
        // Returned unchanged, so this may be null.
        return mPid;
    }

    public String getQueryList() {
        return mQueryList == null ? "" : mQueryList;
    }

    public String getSqlFilter() {
        // Writes the empty string back into the field, so later reads skip the substitution.
        if (sqlFilter == null) {
            sqlFilter = "";
        }
        return sqlFilter;
    }

    public int getSysObjectType() {
        return mSysObjectType;
    }

    public boolean isMultiSelect() {
        return mMultiSelect;
    }
}
