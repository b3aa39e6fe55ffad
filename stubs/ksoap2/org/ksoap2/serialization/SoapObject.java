/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject, written for this project (no
 * registry serves ksoap2). An ordered list of named properties: a request's parameters, or the child
 * elements of a response element (a repeated name stays as several properties, in document order).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    /** The first property with this name; a missing name throws, as in ksoap2. */
    public Object getProperty(String name) {
        for (PropertyInfo property : properties) {
            if (property.name.equals(name)) {
                return property.value;
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }

    public boolean hasProperty(String name) {
        for (PropertyInfo property : properties) {
            if (property.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void getPropertyInfo(int index, PropertyInfo info) {
        PropertyInfo property = properties.get(index);
        info.name = property.name;
        info.namespace = property.namespace;
        info.type = property.type;
        info.value = property.value;
    }

    public void setProperty(int index, Object value) {
        properties.get(index).value = value;
    }

    public SoapObject addProperty(String name, Object value) {
        return addProperty(null, name, value);
    }

    SoapObject addProperty(String namespace, String name, Object value) {
        PropertyInfo property = new PropertyInfo();
        property.namespace = namespace;
        property.name = name;
        property.type = value == null ? Object.class : value.getClass();
        property.value = value;
        properties.add(property);
        return this;
    }

    /** ksoap2's shape, for example "anyType{Id=3; Name=anyType{}; }". */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        text.append(name).append('{');
        for (PropertyInfo property : properties) {
            text.append(property.name).append('=').append(property.value).append("; ");
        }
        return text.append('}').toString();
    }
}
