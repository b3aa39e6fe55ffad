/*
 * Lets ksoap2 treat a Vector of FilterCondition as a SOAP complex type. Each element is one
 * property, counted by size() and read by index, and every index reports the same name and type.
 */
package com.valdavo.m2.module.portal.model;

import java.util.Hashtable;
import java.util.Vector;

import app.network.model.FilterCondition;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Exposes the chart and form conditions to ksoap2: every element is one property named ChardbSetEmp.
 */
public class ChardbSetEmpList extends Vector<FilterCondition> implements KvmSerializable {
    private static final long serialVersionUID = 1L;

    @Override
    public Object getProperty(int index) {
        return this.get(index);
    }

    @Override
    public int getPropertyCount() {
        return this.size();
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        info.name = "ChardbSetEmp";
        info.type = FilterCondition.class;
    }

    @Override
    public void setProperty(int index, Object value) {
        // The index is ignored and the value is appended, so incoming properties land in arrival
        // order after whatever the list already holds.
        this.add((FilterCondition) value);
    }
}
