/*
 * Builds SQL condition fragments from a column name, a comparison code, a value type and a value,
 * and joins several of them into one condition. getSql picks the clause by value type and code,
 * and getTotalSql drops the empty results and links the rest with and.
 */
package com.valdavo.m2.module.portal.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewPortSqlSettingItem implements Serializable {
    // String: 0 like, 1 not like, 2 =, 3 <>
    // Boolean: 0 true, 1 false
    // other types: 2 =, 3 <>
    private int queryType = 0;
    private String valueType; // "String", "Boolean" or another type compared without quotes
    private String columnName;
    private String value;

    /**
     * Returns an empty string for a null or empty list, the single element itself for one item,
     * and otherwise puts the delimiter only between elements, so a, b, c with a comma give a,b,c.
     */
    public static String joinValues(List<String> list, String delimiter) {
        String s = "";
        if (list == null || list.size() == 0) {
            return s;
        }

        if (list.size() == 1) {
            return list.get(0);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != list.size() - 1) {
                sb.append(list.get(i));
                sb.append(delimiter);
            } else {
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }


    /**
     * Empty fragments are skipped so an unusable setting adds no stray and; fragments already end
     * in a space, so two of them join as col = 1  and name like '%x%' with a double space. A null
     * list throws NullPointerException.
     */
    public static String getTotalSql(List<NewPortSqlSettingItem> list) {
        List<String> items = new ArrayList<>();
        for (int i = 0, len = list.size(); i < len; i++) {
            String sql = list.get(i).getSql();
            if (!sql.equals("")) {
                items.add(sql);
            }
        }
        return NewPortSqlSettingItem.joinValues(items, " and ");
    }


    public NewPortSqlSettingItem() {

    }

    public NewPortSqlSettingItem(String columnName, int queryType, String valueType, String value) {


        this.columnName = columnName;
        this.queryType = queryType;
        this.valueType = valueType;
        this.value = value;
    }

    public String getColumnName() {
        return columnName;
    }


    public int getQueryType() {
        return queryType;
    }

    public String getSql() {
        // An empty or null value yields no clause except for Boolean, whose clause needs no value;
        // a null valueType throws NullPointerException at the switch.
        if (this.value == null || this.value.equals("")) {
            if (!this.valueType.equals("Boolean")) return "";
        }
        // unmatched query types fall through to the next case's checks
        switch (this.valueType) {
            case "String":
                // quotes are doubled so the value stays inside the string literal
                String escapedValue = this.value.replace("'", "''");
                // For value it's and code 0 the result is col like '%it''s%' with a trailing
                // space.
                if (this.queryType == 0) {
                    return this.columnName + " like '%" + escapedValue + "%' ";
                } else if (this.queryType == 1) {
                    return this.columnName + " not like  '%" + escapedValue + "%' ";
                } else if (this.queryType == 2) {
                    return this.columnName + " = '" + escapedValue + "' ";
                } else if (this.queryType == 3) {
                    return this.columnName + " <> '" + escapedValue + "' ";
                }
            case "Boolean":
                if (this.queryType == 0) {
                    return this.columnName + " = 'true' ";
                } else if (this.queryType == 1) {
                    return this.columnName + " = 'false' ";
                }
            default:
                // values compared without quotes have to be plain numbers
                if (this.value == null || !ChartResponseModel.ChartData.isNumeric(this.value)) {
                    return "";
                }
                if (this.queryType == 2) {
                    return this.columnName + " = " + this.value + " ";
                } else if (this.queryType == 3) {
                    return this.columnName + " <> " + this.value + " ";
                }
        }
        return "";
    }


    public String getValue() {
        return value;
    }

    public String getValueType() {
        return valueType;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }
}
